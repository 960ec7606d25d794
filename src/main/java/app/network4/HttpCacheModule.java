package app.network4;

import java.io.File;

import okhttp3.Cache;

import sr.d_2;
import sr.g_2;
import sr.h_2;

/** Factory for the tickets' HTTP {@link Cache} (NetworkModule.provideHttpCache), as the tickets component calls it. */
public final class HttpCacheModule implements d_2<Cache> {
  public final h_2<File> cacheDirProvider;

  public HttpCacheModule(h_2<File> cacheDirProvider) {
    this.cacheDirProvider = cacheDirProvider;
  }

  @Override
  public Cache get() {
    return provideHttpCache(cacheDirProvider.get());
  }

  public static HttpCacheModule httpCache(h_2<File> cacheDirProvider) {
    return new HttpCacheModule(cacheDirProvider);
  }

  public static Cache provideHttpCache(File cacheDir) {
    return g_2.e(NetworkModule.INSTANCE.provideHttpCache(cacheDir));
  }
}
