package app.agreement.module;

import com.google.common.base.Optional;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import walletroute.WalletRouteProvider;

public final class RouteProviderModule implements Factory<WalletRouteProvider> {
  /**
   * Forwards the Optional route provider to WalletModule and passes the result through Preconditions.checkNotNullFromProvides.
   */
  public static WalletRouteProvider provideRouteProvider(Optional<WalletRouteProvider> routeProvider) {
    return Preconditions.checkNotNullFromProvides(WalletModule.Companion.provideRouteProvider(routeProvider));
  }
}
