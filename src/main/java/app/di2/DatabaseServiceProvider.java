package app.di2;

import dk.velrilia.projects.dart.legacy.common.data.db.WelriRoDatabase;
import app.payment3.TimingConfig;
import storage.DatabaseService;

/**
 * Pairs the database with TimingConfig; WelriRoNorreTorServiceProvider takes the resulting
 * service.
 */
public final class DatabaseServiceProvider implements sr.d_2<DatabaseService> {
  public static DatabaseService provide(WelriRoDatabase database, TimingConfig timingConfig) {
    return sr.g_2.e(ServiceModule.Companion.provideDatabaseService(database, timingConfig));
  }
}
