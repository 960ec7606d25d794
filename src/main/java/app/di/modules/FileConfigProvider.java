package app.di.modules;

import java.io.File;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * The okhttp3.Cache built from this File is the type that ConfigMergeProvider and ConfigOverrideProvider
 * take.
 */
public final class FileConfigProvider implements Factory<okhttp3.Cache> {
  public static okhttp3.Cache provide(File file) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideHttpCache(file));
  }
}
