package app.di.modules;

import java.io.File;

/**
 * The pu.c_2 built from this File is the type that ConfigMergeProvider and ConfigOverrideProvider
 * take.
 */
public final class FileConfigProvider implements sr.d_2<pu.c_2> {
  public static pu.c_2 provide(File file) {
    return sr.g_2.e(NetworkModule.INSTANCE.provideHttpCache(file));
  }
}
