/*
 * Turns a StopFavoriteRepository into the StopFavoriteDataSource through DataModule, rejecting a
 * null result with a NullPointerException at provision time.
 */
package app.di.modules;

import app.stop.favorite.StopFavoriteDataSource;
import app.stop.favorite.StopFavoriteRepository;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ConfigProvider implements Factory<StopFavoriteDataSource> {
  public static StopFavoriteDataSource provide(StopFavoriteRepository repository) {
    return Preconditions.checkNotNullFromProvides(DataModule.providers.stopFavoriteSource(repository));
  }
}
