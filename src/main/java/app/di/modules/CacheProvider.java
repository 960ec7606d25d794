package app.di.modules;

import app.database.AppDatabase;

/**
 * AppDatabase is built from a D3.d_2, such as the one DatabaseProvider returns.
 */
public final class CacheProvider implements sr.d_2<AppDatabase> {
  public static AppDatabase provide(D3.d_2 driver) {
    return sr.g_2.e(DataModule.providers.appDatabase(driver));
  }
}
