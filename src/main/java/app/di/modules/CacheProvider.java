package app.di.modules;

import app.database.AppDatabase;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * AppDatabase is built from a app.cash.sqldelight.db.SqlDriver, such as the one DatabaseProvider returns.
 */
public final class CacheProvider implements Factory<AppDatabase> {
  public static AppDatabase provide(app.cash.sqldelight.db.SqlDriver driver) {
    return Preconditions.checkNotNullFromProvides(DataModule.providers.appDatabase(driver));
  }
}
