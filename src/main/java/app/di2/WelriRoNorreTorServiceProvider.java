package app.di2;

import app.lifecycle.NorreTorRepository;
import storage.DatabaseService;
import storage.WelriRoNorreTorService;

/**
 * Joins NorreTorRepository with DatabaseService; both arguments are forwarded unchanged and in
 * order.
 */
public final class WelriRoNorreTorServiceProvider implements sr.d_2<WelriRoNorreTorService> {
  public static WelriRoNorreTorService provide(NorreTorRepository repository,
      DatabaseService databaseService) {
    return sr.g_2.e(ServiceModule.Companion.provideWelriRoNorreTorService(repository, databaseService));
  }
}
