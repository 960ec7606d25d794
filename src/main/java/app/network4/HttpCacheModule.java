/*
 * Dagger factory for the HTTP cache. get() reads the cache directory from its provider each time
 * it is called and passes it to NetworkModule.provideHttpCache. The static method does the same
 * for a directory passed in directly.
 */
package app.network4;

import java.io.File;

import okhttp3.Cache;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/** Factory for the tickets' HTTP {@link Cache} (NetworkModule.provideHttpCache), as the tickets component calls it. */
public final class HttpCacheModule implements Factory<Cache> {
  public final Provider<File> cacheDirProvider;

  public HttpCacheModule(Provider<File> cacheDirProvider) {
    this.cacheDirProvider = cacheDirProvider;
  }

  @Override
  public Cache get() {
    return provideHttpCache(cacheDirProvider.get());
  }

  public static HttpCacheModule httpCache(Provider<File> cacheDirProvider) {
    return new HttpCacheModule(cacheDirProvider);
  }

  public static Cache provideHttpCache(File cacheDir) {
    // Throws if the module returns null, so callers never get a null Cache.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideHttpCache(cacheDir));
  }
}
