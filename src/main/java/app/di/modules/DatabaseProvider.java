package app.di.modules;

import android.app.Application;

/**
 * Builds the app.cash.sqldelight.db.SqlDriver from the Application; CacheProvider takes that same type.
 */
public final class DatabaseProvider implements sr.d_2<app.cash.sqldelight.db.SqlDriver> {
  public static app.cash.sqldelight.db.SqlDriver provide(Application application) {
    return sr.g_2.e(DataModule.providers.sqlDriver(application));
  }
}
