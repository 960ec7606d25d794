package app.network4;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import sr.d_2;
import sr.g_2;
import sr.h_2;

/** Factory for the tickets' OkHttpClient with its cache (NetworkModule.provideOkHttpClient). */
public final class InterceptedClientFactory implements d_2<OkHttpClient> {
  public final h_2<OkHttpClient> appClientProvider;

  public final h_2<Cache> cacheProvider;

  public InterceptedClientFactory(h_2<OkHttpClient> appClientProvider, h_2<Cache> cacheProvider) {
    this.appClientProvider = appClientProvider;
    this.cacheProvider = cacheProvider;
  }

  @Override
  public OkHttpClient get() {
    return provideOkHttpClient(appClientProvider.get(), cacheProvider.get());
  }

  public static InterceptedClientFactory interceptedClient(h_2<OkHttpClient> appClientProvider,
      h_2<Cache> cacheProvider) {
    return new InterceptedClientFactory(appClientProvider, cacheProvider);
  }

  public static OkHttpClient provideOkHttpClient(OkHttpClient appClient, Cache cache) {
    return g_2.e(NetworkModule.INSTANCE.provideOkHttpClient(appClient, cache));
  }
}
