/*
 * Supplies an OkHttpClient produced by WalletNetworkModule.createOkHttpClient from a base
 * OkHttpClient and an HTTP Cache, each taken from its own provider. get() resolves both and passes
 * them to the static provideClient, which rejects a null result.
 */
package app.agreement.module;

import okhttp3.OkHttpClient;
import okhttp3.Cache;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ClientFactory implements Factory<OkHttpClient> {
  public final Provider<OkHttpClient> serviceProvider;

  public final Provider<Cache> storageProvider;

  public ClientFactory(Provider<OkHttpClient> serviceProvider,
      Provider<Cache> storageProvider) {
    this.serviceProvider = serviceProvider;
    this.storageProvider = storageProvider;
  }

  @Override
  public OkHttpClient get() {
    // Nothing is kept between calls; each get() resolves both providers again and rebuilds through
    // createOkHttpClient.
    return provideClient(serviceProvider.get(), storageProvider.get());
  }

  public static ClientFactory create(Provider<OkHttpClient> serviceProvider,
      Provider<Cache> storageProvider) {
    return new ClientFactory(serviceProvider, storageProvider);
  }

  public static OkHttpClient provideClient(OkHttpClient service, Cache storage) {
    return Preconditions.checkNotNullFromProvides(WalletNetworkModule.Companion.createOkHttpClient(service, storage));
  }
}
