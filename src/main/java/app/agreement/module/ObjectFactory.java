/*
 * Supplies a WalletApi built by WalletNetworkModule.createWalletLegacyApi from a Retrofit taken
 * from a provider. create() wraps a provider for repeated use, while the static provideObjects
 * serves callers that already hold a Retrofit; both paths reject a null result through
 * checkNotNullFromProvides.
 */
package app.agreement.module;

import retrofit2.Retrofit;

import wallet.api.WalletApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ObjectFactory implements Factory<WalletApi> {
  public final Provider<Retrofit> dataSourceProvider;

  public ObjectFactory(Provider<Retrofit> dataSourceProvider) {
    this.dataSourceProvider = dataSourceProvider;
  }

  @Override
  public WalletApi get() {
    // Resolves the Retrofit provider per call and keeps no result, so createWalletLegacyApi runs on
    // every get().
    return provideObjects(dataSourceProvider.get());
  }

  public static ObjectFactory create(Provider<Retrofit> dataSourceProvider) {
    return new ObjectFactory(dataSourceProvider);
  }

  public static WalletApi provideObjects(Retrofit dataSource) {
    return Preconditions.checkNotNullFromProvides(WalletNetworkModule.Companion.createWalletLegacyApi(dataSource));
  }
}
