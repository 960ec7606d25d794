/*
 * Builds the WelriRoNorreTorService through ServiceModule's companion, from a NorreTorRepository
 * and the DatabaseService made by DatabaseServiceProvider.
 */
package app.di2;

import app.lifecycle.NorreTorRepository;
import storage.DatabaseService;
import storage.WelriRoNorreTorService;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Joins NorreTorRepository with DatabaseService; both arguments are forwarded unchanged and in
 * order.
 */
public final class WelriRoNorreTorServiceProvider implements Factory<WelriRoNorreTorService> {
  public static WelriRoNorreTorService provide(NorreTorRepository repository,
      DatabaseService databaseService) {
    // A null service from ServiceModule throws a NullPointerException here instead of reaching
    // consumers.
    return Preconditions.checkNotNullFromProvides(ServiceModule.Companion.provideWelriRoNorreTorService(repository, databaseService));
  }
}
