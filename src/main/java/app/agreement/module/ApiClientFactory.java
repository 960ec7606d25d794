package app.agreement.module;

import fv.t_2;

import sr.d_2;
import sr.g_2;
import sr.h_2;

import walletapi.WalletDataSourceLegacy;

public final class ApiClientFactory implements d_2<WalletDataSourceLegacy> {
  public final h_2<t_2> retrofitProvider;

  public ApiClientFactory(h_2<t_2> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public WalletDataSourceLegacy get() {
    // Resolves the provider on every call and caches nothing, so each get() reaches
    // createWalletApi again.
    return provideApi(retrofitProvider.get());
  }

  public static ApiClientFactory create(h_2<t_2> retrofitProvider) {
    return new ApiClientFactory(retrofitProvider);
  }

  /**
   * Static form for callers that already hold a resolved t_2.
   */
  public static WalletDataSourceLegacy provideApi(t_2 retrofit) {
    return g_2.e(WalletNetworkModule.Companion.createWalletApi(retrofit));
  }
}
