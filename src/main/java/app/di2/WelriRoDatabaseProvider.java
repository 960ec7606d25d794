/*
 * Creates the WelriRoDatabase from the Application via ServiceModule's companion;
 * DatabaseServiceProvider takes the result, and a null database throws NullPointerException.
 */
package app.di2;

import android.app.Application;

import dk.velrilia.projects.dart.legacy.common.data.db.WelriRoDatabase;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class WelriRoDatabaseProvider implements Factory<WelriRoDatabase> {
  public static WelriRoDatabase provide(Application application) {
    return Preconditions.checkNotNullFromProvides(ServiceModule.Companion.provideWelriRoDatabase(application));
  }
}
