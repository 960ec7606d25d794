package app.di2;

import java.io.File;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Builds the okhttp3.Cache that HttpClientProvider takes, from the given cache directory.
 */
public final class CacheProvider implements Factory<okhttp3.Cache> {
  public static okhttp3.Cache provide(File cacheDir) {
    return Preconditions.checkNotNullFromProvides(AppModule.Companion.provideHttpCache(cacheDir));
  }
}
