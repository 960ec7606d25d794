package app.agreement.module;

import retrofit2.Retrofit;

import wallet.api.WalletApi;

import sr.d_2;
import sr.g_2;
import sr.h_2;

public final class ObjectFactory implements d_2<WalletApi> {
  public final h_2<Retrofit> dataSourceProvider;

  public ObjectFactory(h_2<Retrofit> dataSourceProvider) {
    this.dataSourceProvider = dataSourceProvider;
  }

  @Override
  public WalletApi get() {
    // Resolves the Retrofit provider per call and keeps no result, so createWalletLegacyApi runs on
    // every get().
    return provideObjects(dataSourceProvider.get());
  }

  public static ObjectFactory create(h_2<Retrofit> dataSourceProvider) {
    return new ObjectFactory(dataSourceProvider);
  }

  public static WalletApi provideObjects(Retrofit dataSource) {
    return g_2.e(WalletNetworkModule.Companion.createWalletLegacyApi(dataSource));
  }
}
