package app.di.modules;

import android.app.Application;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Builds the app.cash.sqldelight.db.SqlDriver from the Application; CacheProvider takes that same type.
 */
public final class DatabaseProvider implements Factory<app.cash.sqldelight.db.SqlDriver> {
  public static app.cash.sqldelight.db.SqlDriver provide(Application application) {
    return Preconditions.checkNotNullFromProvides(DataModule.providers.sqlDriver(application));
  }
}
