package app.agreement.module;

import pu.A_2;
import pu.c_2;

import sr.d_2;
import sr.g_2;
import sr.h_2;

public final class ClientFactory implements d_2<A_2> {
  public final h_2<A_2> serviceProvider;

  public final h_2<c_2> storageProvider;

  public ClientFactory(h_2<A_2> serviceProvider,
      h_2<c_2> storageProvider) {
    this.serviceProvider = serviceProvider;
    this.storageProvider = storageProvider;
  }

  @Override
  public A_2 get() {
    // Both providers are resolved on every call, service first and then storage, as Java evaluates
    // arguments left to right; no result is kept.
    return provideClient(serviceProvider.get(), storageProvider.get());
  }

  public static ClientFactory create(h_2<A_2> serviceProvider,
      h_2<c_2> storageProvider) {
    return new ClientFactory(serviceProvider, storageProvider);
  }

  public static A_2 provideClient(A_2 service, c_2 storage) {
    return g_2.e(WalletNetworkModule.Companion.createOkHttpClient(service, storage));
  }
}
