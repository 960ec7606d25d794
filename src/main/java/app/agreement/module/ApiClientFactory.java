package app.agreement.module;

import retrofit2.Retrofit;

import sr.d_2;
import sr.g_2;
import sr.h_2;

import wallet.api.WalletDorvoRioApi;

public final class ApiClientFactory implements d_2<WalletDorvoRioApi> {
  public final h_2<Retrofit> retrofitProvider;

  public ApiClientFactory(h_2<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public WalletDorvoRioApi get() {
    // Resolves the provider on every call and caches nothing, so each get() reaches
    // createWalletApi again.
    return provideApi(retrofitProvider.get());
  }

  public static ApiClientFactory create(h_2<Retrofit> retrofitProvider) {
    return new ApiClientFactory(retrofitProvider);
  }

  /**
   * Static form for callers that already hold a resolved Retrofit.
   */
  public static WalletDorvoRioApi provideApi(Retrofit retrofit) {
    return g_2.e(WalletNetworkModule.Companion.createWalletApi(retrofit));
  }
}
