package app.di2;

import java.io.File;

/**
 * Builds the pu.c_2 that HttpClientProvider takes, from the given cache directory.
 */
public final class CacheProvider implements sr.d_2<pu.c_2> {
  public static pu.c_2 provide(File cacheDir) {
    return sr.g_2.e(AppModule.Companion.provideHttpCache(cacheDir));
  }
}
