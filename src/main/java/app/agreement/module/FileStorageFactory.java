package app.agreement.module;

import java.io.File;

import okhttp3.Cache;

import sr.d_2;
import sr.g_2;
import sr.h_2;

public final class FileStorageFactory implements d_2<Cache> {
  public final h_2<File> cacheDirProvider;

  public FileStorageFactory(h_2<File> cacheDirProvider) {
    this.cacheDirProvider = cacheDirProvider;
  }

  @Override
  public Cache get() {
    // The cache directory is fetched from its provider on each call; nothing is cached here, so
    // createHttpCache runs every time.
    return provideStorage(cacheDirProvider.get());
  }

  public static FileStorageFactory create(h_2<File> cacheDirProvider) {
    return new FileStorageFactory(cacheDirProvider);
  }

  public static Cache provideStorage(File cacheDir) {
    return g_2.e(WalletNetworkModule.Companion.createHttpCache(cacheDir));
  }
}
