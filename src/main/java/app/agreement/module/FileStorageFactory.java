/*
 * Supplies an OkHttp Cache built by WalletNetworkModule.createHttpCache from a directory File
 * taken from a provider, and rejects a null result.
 */
package app.agreement.module;

import java.io.File;

import okhttp3.Cache;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class FileStorageFactory implements Factory<Cache> {
  public final Provider<File> cacheDirProvider;

  public FileStorageFactory(Provider<File> cacheDirProvider) {
    this.cacheDirProvider = cacheDirProvider;
  }

  @Override
  public Cache get() {
    return provideStorage(cacheDirProvider.get());
  }

  public static FileStorageFactory create(Provider<File> cacheDirProvider) {
    return new FileStorageFactory(cacheDirProvider);
  }

  public static Cache provideStorage(File cacheDir) {
    return Preconditions.checkNotNullFromProvides(WalletNetworkModule.Companion.createHttpCache(cacheDir));
  }
}
