/*
 * Dagger factory for WalletServiceImpl. Its six providers cover the wallet API, a SQL driver, a
 * UrlOpener, the WalletDorvoRioApi, the validation cache factory and the validation service
 * manager factory. get() reads them in field order and passes the values to newInstance, which
 * calls the constructor. create() is how the graph builds this factory.
 */
package app.wallet4;

import app.cash.sqldelight.db.SqlDriver;
import app.payment3.UrlOpener;
import app.wallet.data.WalletValidationObjectsDBCache;

import dagger.internal.Provider;

import dagger.internal.Factory;

import wallet.api.WalletApi;
import wallet.api.WalletDorvoRioApi;

/**
 * Factory for {@link WalletServiceImpl}, as AppComponent's graph calls it (the graph scopes it with
 * DoubleCheck). Each get() builds a new service from the current provider values.
 */
public final class WalletServiceImplFactory implements Factory<WalletServiceImpl> {
  public final Provider<WalletApi> walletApiProvider;

  public final Provider<SqlDriver> driverProvider;

  public final Provider<UrlOpener> mediaCacheProvider;

  public final Provider<WalletDorvoRioApi> dorvoRioApiProvider;

  public final Provider<WalletValidationObjectsDBCache.ValidationObjectDBCacheFactory> cacheFactoryProvider;

  /**
   * The service receives the manager factory, not a manager, because a manager also needs a wallet
   * stream, which only create(walletStream) supplies.
   */
  public final Provider<WalletValidationServiceManager.ServiceManagerFactory> serviceManagerFactoryProvider;

  public WalletServiceImplFactory(Provider<WalletApi> walletApiProvider,
      Provider<SqlDriver> driverProvider, Provider<UrlOpener> mediaCacheProvider,
      Provider<WalletDorvoRioApi> dorvoRioApiProvider,
      Provider<WalletValidationObjectsDBCache.ValidationObjectDBCacheFactory> cacheFactoryProvider,
      Provider<WalletValidationServiceManager.ServiceManagerFactory> serviceManagerFactoryProvider) {
    this.walletApiProvider = walletApiProvider;
    this.driverProvider = driverProvider;
    this.mediaCacheProvider = mediaCacheProvider;
    this.dorvoRioApiProvider = dorvoRioApiProvider;
    this.cacheFactoryProvider = cacheFactoryProvider;
    this.serviceManagerFactoryProvider = serviceManagerFactoryProvider;
  }

  @Override
  public WalletServiceImpl get() {
    // Every provider is read on each call, so any unscoped provider yields fresh dependencies for
    // each service built.
    return newInstance(walletApiProvider.get(), driverProvider.get(), mediaCacheProvider.get(),
        dorvoRioApiProvider.get(), cacheFactoryProvider.get(), serviceManagerFactoryProvider.get());
  }

  /**
   * create only stores the providers; none of them is read until get().
   */
  public static WalletServiceImplFactory create(Provider<WalletApi> walletApiProvider,
      Provider<SqlDriver> driverProvider, Provider<UrlOpener> mediaCacheProvider,
      Provider<WalletDorvoRioApi> dorvoRioApiProvider,
      Provider<WalletValidationObjectsDBCache.ValidationObjectDBCacheFactory> cacheFactoryProvider,
      Provider<WalletValidationServiceManager.ServiceManagerFactory> serviceManagerFactoryProvider) {
    return new WalletServiceImplFactory(walletApiProvider, driverProvider, mediaCacheProvider,
        dorvoRioApiProvider, cacheFactoryProvider, serviceManagerFactoryProvider);
  }

  /**
   * Takes plain values, so the service can be built without providers; they go to the
   * WalletServiceImpl constructor in the same order.
   */
  public static WalletServiceImpl newInstance(WalletApi walletApi, SqlDriver driver,
      UrlOpener mediaCache, WalletDorvoRioApi dorvoRioApi,
      WalletValidationObjectsDBCache.ValidationObjectDBCacheFactory cacheFactory,
      WalletValidationServiceManager.ServiceManagerFactory serviceManagerFactory) {
    return new WalletServiceImpl(walletApi, driver, mediaCache, dorvoRioApi, cacheFactory,
        serviceManagerFactory);
  }
}
