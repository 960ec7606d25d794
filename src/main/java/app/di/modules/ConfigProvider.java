package app.di.modules;

import app.stop.favorite.StopFavoriteDataSource;
import app.stop.favorite.StopFavoriteRepository;

/**
 * Builds the stop favorite data source from the repository through DataModule.
 */
public final class ConfigProvider implements sr.d_2<StopFavoriteDataSource> {
  public static StopFavoriteDataSource provide(StopFavoriteRepository repository) {
    return sr.g_2.e(DataModule.providers.stopFavoriteSource(repository));
  }
}
