package app.di.providers;

import com.google.common.base.Optional;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import walletdata.WalletDataSource;

/** Factory for {@link WalletDataSource}. */
public final class DataSourceProviders implements Factory<WalletDataSource> {
  /**
   * Forwards the Optional source to PaymentProviders.providers and passes the result through Preconditions.checkNotNullFromProvides.
   */
  public static WalletDataSource provideDataSource(Optional<WalletDataSource> source) {
    return Preconditions.checkNotNullFromProvides(PaymentProviders.providers.provideDataSource(source));
  }
}
