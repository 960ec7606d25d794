/*
 * Supplies a WalletDorvoRioApi built by WalletNetworkModule.createWalletApi from a Retrofit, with
 * a null result rejected by checkNotNullFromProvides.
 */
package app.agreement.module;

import retrofit2.Retrofit;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import wallet.api.WalletDorvoRioApi;

public final class ApiClientFactory implements Factory<WalletDorvoRioApi> {
  public final Provider<Retrofit> retrofitProvider;

  public ApiClientFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  /**
   * Resolves the Retrofit provider on every call and stores nothing, so each get() calls
   * createWalletApi again with whatever that provider returns.
   */
  @Override
  public WalletDorvoRioApi get() {
    return provideApi(retrofitProvider.get());
  }

  public static ApiClientFactory create(Provider<Retrofit> retrofitProvider) {
    return new ApiClientFactory(retrofitProvider);
  }

  /**
   * Static form for callers that already hold a resolved Retrofit.
   */
  public static WalletDorvoRioApi provideApi(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(WalletNetworkModule.Companion.createWalletApi(retrofit));
  }
}
