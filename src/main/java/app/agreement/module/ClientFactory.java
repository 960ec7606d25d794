package app.agreement.module;

import okhttp3.OkHttpClient;
import okhttp3.Cache;

import sr.d_2;
import sr.g_2;
import sr.h_2;

public final class ClientFactory implements d_2<OkHttpClient> {
  public final h_2<OkHttpClient> serviceProvider;

  public final h_2<Cache> storageProvider;

  public ClientFactory(h_2<OkHttpClient> serviceProvider,
      h_2<Cache> storageProvider) {
    this.serviceProvider = serviceProvider;
    this.storageProvider = storageProvider;
  }

  @Override
  public OkHttpClient get() {
    // Both providers are resolved on every call, service first and then storage, as Java evaluates
    // arguments left to right; no result is kept.
    return provideClient(serviceProvider.get(), storageProvider.get());
  }

  public static ClientFactory create(h_2<OkHttpClient> serviceProvider,
      h_2<Cache> storageProvider) {
    return new ClientFactory(serviceProvider, storageProvider);
  }

  public static OkHttpClient provideClient(OkHttpClient service, Cache storage) {
    return g_2.e(WalletNetworkModule.Companion.createOkHttpClient(service, storage));
  }
}
