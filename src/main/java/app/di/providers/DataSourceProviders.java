package app.di.providers;

import com.google.common.base.Optional;

import sr.d_2;
import sr.g_2;

import walletdata.WalletDataSource;

/** Factory for {@link WalletDataSource}. */
public final class DataSourceProviders implements d_2<WalletDataSource> {
  /**
   * Forwards the Optional source to PaymentProviders.providers and passes the result through g_2.e.
   */
  public static WalletDataSource provideDataSource(Optional<WalletDataSource> source) {
    return g_2.e(PaymentProviders.providers.provideDataSource(source));
  }
}
