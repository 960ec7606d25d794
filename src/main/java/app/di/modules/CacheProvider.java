package app.di.modules;

import app.database.AppDatabase;

/**
 * AppDatabase is built from a app.cash.sqldelight.db.SqlDriver, such as the one DatabaseProvider returns.
 */
public final class CacheProvider implements sr.d_2<AppDatabase> {
  public static AppDatabase provide(app.cash.sqldelight.db.SqlDriver driver) {
    return sr.g_2.e(DataModule.providers.appDatabase(driver));
  }
}
