/*
 * Dagger factory for WalletValidationObjectsDBCache.ValidationObjectDBCacheFactory, built from a
 * SQL driver, a Moshi instance and a dispatcher set. The graph makes one with create(); each get()
 * reads the three providers and passes their values to newInstance. Callers that already hold the
 * values can call newInstance directly.
 */
package app.wallet.data;

import app.cash.sqldelight.db.SqlDriver;
import app.coroutines.DispatcherSet;

import com.squareup.moshi.Moshi;

import dagger.internal.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Factory for {@link WalletValidationObjectsDBCache.ValidationObjectDBCacheFactory}, as AppComponent's
 * graph calls it. Unscoped: each get() builds a new cache factory from the current provider values.
 */
public final class ValidationObjectDBCacheFactoryImpl implements Factory<WalletValidationObjectsDBCache.ValidationObjectDBCacheFactory> {
  public final Provider<SqlDriver> driverProvider;

  public final Provider<Moshi> moshiProvider;

  public final Provider<DispatcherSet> dispatchersProvider;

  public ValidationObjectDBCacheFactoryImpl(Provider<SqlDriver> driverProvider,
      Provider<Moshi> moshiProvider, Provider<DispatcherSet> dispatchersProvider) {
    this.driverProvider = driverProvider;
    this.moshiProvider = moshiProvider;
    this.dispatchersProvider = dispatchersProvider;
  }

  @Override
  public WalletValidationObjectsDBCache.ValidationObjectDBCacheFactory get() {
    // The providers are read on every call. A scoped provider hands back its shared value, while
    // an unscoped one builds a new dependency each time.
    return newInstance(driverProvider.get(), moshiProvider.get(), dispatchersProvider.get());
  }

  public static ValidationObjectDBCacheFactoryImpl create(Provider<SqlDriver> driverProvider,
      Provider<Moshi> moshiProvider, Provider<DispatcherSet> dispatchersProvider) {
    return new ValidationObjectDBCacheFactoryImpl(driverProvider, moshiProvider, dispatchersProvider);
  }

  public static WalletValidationObjectsDBCache.ValidationObjectDBCacheFactory newInstance(SqlDriver driver,
      Moshi moshi, DispatcherSet dispatchers) {
    // checkNotNullFromProvides throws a NullPointerException on a null result. A Java constructor
    // call never yields null, so here it only restates the non-null contract.
    return Preconditions.checkNotNullFromProvides(new WalletValidationObjectsDBCache.ValidationObjectDBCacheFactory(driver, moshi, dispatchers));
  }
}
