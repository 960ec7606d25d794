package app.di.providers;

import ha.k_2;

import sr.d_2;
import sr.g_2;

import walletdata.WalletDataSource;

/** Factory for {@link WalletDataSource}. */
public final class DataSourceProviders implements d_2<WalletDataSource> {
  /**
   * Forwards the k_2 source to PaymentProviders.providers and passes the result through g_2.e.
   */
  public static WalletDataSource provideDataSource(k_2<WalletDataSource> source) {
    return g_2.e(PaymentProviders.providers.provideDataSource(source));
  }
}
