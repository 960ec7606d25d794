/*
 * Supplies an OkHttpClient built by NetworkModule.provideOkHttpClient from another client and a
 * Cache, each read from its own Provider. get() resolves both dependencies and passes them to the
 * static provideOkHttpClient, which delegates to the module and guards the result;
 * interceptedClient is a static shortcut for the constructor.
 */
package app.network4;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/** Factory for the tickets' OkHttpClient with its cache (NetworkModule.provideOkHttpClient). */
public final class InterceptedClientFactory implements Factory<OkHttpClient> {
  public final Provider<OkHttpClient> appClientProvider;

  public final Provider<Cache> cacheProvider;

  public InterceptedClientFactory(Provider<OkHttpClient> appClientProvider, Provider<Cache> cacheProvider) {
    this.appClientProvider = appClientProvider;
    this.cacheProvider = cacheProvider;
  }

  @Override
  public OkHttpClient get() {
    // Each call asks both providers again and runs the module method again, because nothing is
    // memoised in this class.
    return provideOkHttpClient(appClientProvider.get(), cacheProvider.get());
  }

  public static InterceptedClientFactory interceptedClient(Provider<OkHttpClient> appClientProvider,
      Provider<Cache> cacheProvider) {
    return new InterceptedClientFactory(appClientProvider, cacheProvider);
  }

  public static OkHttpClient provideOkHttpClient(OkHttpClient appClient, Cache cache) {
    // checkNotNullFromProvides throws if the module returns null, so get() hands out only a
    // non-null client.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideOkHttpClient(appClient, cache));
  }
}
