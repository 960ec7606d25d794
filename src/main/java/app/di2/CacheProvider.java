package app.di2;

import java.io.File;

/**
 * Builds the okhttp3.Cache that HttpClientProvider takes, from the given cache directory.
 */
public final class CacheProvider implements sr.d_2<okhttp3.Cache> {
  public static okhttp3.Cache provide(File cacheDir) {
    return sr.g_2.e(AppModule.Companion.provideHttpCache(cacheDir));
  }
}
