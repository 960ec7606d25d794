package app.di2;

import android.app.Application;

import dk.velrilia.projects.dart.legacy.common.data.db.WelriRoDatabase;

/**
 * Needs only the Application; DatabaseServiceProvider takes the resulting database.
 */
public final class WelriRoDatabaseProvider implements sr.d_2<WelriRoDatabase> {
  public static WelriRoDatabase provide(Application application) {
    return sr.g_2.e(ServiceModule.Companion.provideWelriRoDatabase(application));
  }
}
