package app.di.modules;

import java.io.File;

/**
 * The okhttp3.Cache built from this File is the type that ConfigMergeProvider and ConfigOverrideProvider
 * take.
 */
public final class FileConfigProvider implements sr.d_2<okhttp3.Cache> {
  public static okhttp3.Cache provide(File file) {
    return sr.g_2.e(NetworkModule.INSTANCE.provideHttpCache(file));
  }
}
