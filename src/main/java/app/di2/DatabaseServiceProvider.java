/*
 * Produces the DatabaseService through ServiceModule's companion from a WelriRoDatabase, itself
 * made by WelriRoDatabaseProvider, and a TimingConfig.
 */
package app.di2;

import dk.velrilia.projects.dart.legacy.common.data.db.WelriRoDatabase;
import app.payment3.TimingConfig;
import storage.DatabaseService;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Pairs the database with TimingConfig; WelriRoNorreTorServiceProvider takes the resulting
 * service.
 */
public final class DatabaseServiceProvider implements Factory<DatabaseService> {
  public static DatabaseService provide(WelriRoDatabase database, TimingConfig timingConfig) {
    // Arguments go through unchanged; a null service from the module throws a
    // NullPointerException.
    return Preconditions.checkNotNullFromProvides(ServiceModule.Companion.provideDatabaseService(database, timingConfig));
  }
}
