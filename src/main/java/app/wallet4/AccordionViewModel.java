/*
 * Builds WalletValidationServiceManager instances from five graph providers plus a wallet stream
 * that each caller passes in. get(walletStream) reads every provider and hands the values, stream
 * first, to newInstance. ServiceManagerFactoryImpl wraps an instance so code that depends on the
 * ServiceManagerFactory interface reaches get(). The static create() builds this factory from
 * providers, and newInstance() builds a manager from plain values.
 */
package app.wallet4;

import app.coroutines.DispatcherSet;
import app.time.ServerTimeProvider;
import app.wallet.data.WalletValidationObjectsDBCache;
import app.wallet2.WalletCard;

import dagger.internal.Provider;

import java.util.List;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.Flow;

import wallet.api.WalletApi;

/**
 * Delegate factory of {@link WalletValidationServiceManager} (the name AppComponent's graph gives it):
 * holds the providers of the manager's graph dependencies; {@link #get(Flow)} adds the wallet stream
 * the caller passes and builds a new manager. {@link ServiceManagerFactoryImpl} hands it on as a
 * {@link WalletValidationServiceManager.ServiceManagerFactory}.
 */
public final class AccordionViewModel {
  public final Provider<WalletApi> walletApiProvider;

  public final Provider<ServerTimeProvider> timeServiceProvider;

  public final Provider<WalletValidationObjectsDBCache.ValidationObjectDBCacheFactory> cacheFactoryProvider;

  public final Provider<DispatcherSet> dispatchersProvider;

  public final Provider<CoroutineScope> appScopeProvider;

  public AccordionViewModel(Provider<WalletApi> walletApiProvider,
      Provider<ServerTimeProvider> timeServiceProvider,
      Provider<WalletValidationObjectsDBCache.ValidationObjectDBCacheFactory> cacheFactoryProvider,
      Provider<DispatcherSet> dispatchersProvider, Provider<CoroutineScope> appScopeProvider) {
    this.walletApiProvider = walletApiProvider;
    this.timeServiceProvider = timeServiceProvider;
    this.cacheFactoryProvider = cacheFactoryProvider;
    this.dispatchersProvider = dispatchersProvider;
    this.appScopeProvider = appScopeProvider;
  }

  /**
   * The providers are read on every call. Two calls with different streams therefore build two
   * independent managers, each with whatever the providers return at that moment.
   */
  public WalletValidationServiceManager get(Flow<? extends List<? extends WalletCard>> walletStream) {
    return newInstance(walletStream, walletApiProvider.get(), timeServiceProvider.get(),
        cacheFactoryProvider.get(), dispatchersProvider.get(), appScopeProvider.get());
  }

  /**
   * create only stores the providers; none of them is read until get().
   */
  public static AccordionViewModel create(Provider<WalletApi> walletApiProvider,
      Provider<ServerTimeProvider> timeServiceProvider,
      Provider<WalletValidationObjectsDBCache.ValidationObjectDBCacheFactory> cacheFactoryProvider,
      Provider<DispatcherSet> dispatchersProvider, Provider<CoroutineScope> appScopeProvider) {
    return new AccordionViewModel(walletApiProvider, timeServiceProvider, cacheFactoryProvider,
        dispatchersProvider, appScopeProvider);
  }

  /**
   * The argument order matches the WalletValidationServiceManager constructor: the wallet stream
   * first, then the API, time service, cache factory, dispatchers and application scope.
   */
  public static WalletValidationServiceManager newInstance(
      Flow<? extends List<? extends WalletCard>> walletStream, WalletApi walletApi,
      ServerTimeProvider timeService,
      WalletValidationObjectsDBCache.ValidationObjectDBCacheFactory cacheFactory,
      DispatcherSet dispatchers, CoroutineScope appScope) {
    return new WalletValidationServiceManager(walletStream, walletApi, timeService, cacheFactory,
        dispatchers, appScope);
  }
}
