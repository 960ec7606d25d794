package app.agreement.module;

import fv.t_2;

import wallet.api.WalletApi;

import sr.d_2;
import sr.g_2;
import sr.h_2;

public final class ObjectFactory implements d_2<WalletApi> {
  public final h_2<t_2> dataSourceProvider;

  public ObjectFactory(h_2<t_2> dataSourceProvider) {
    this.dataSourceProvider = dataSourceProvider;
  }

  @Override
  public WalletApi get() {
    // Resolves the t_2 provider per call and keeps no result, so createWalletLegacyApi runs on
    // every get().
    return provideObjects(dataSourceProvider.get());
  }

  public static ObjectFactory create(h_2<t_2> dataSourceProvider) {
    return new ObjectFactory(dataSourceProvider);
  }

  public static WalletApi provideObjects(t_2 dataSource) {
    return g_2.e(WalletNetworkModule.Companion.createWalletLegacyApi(dataSource));
  }
}
