package app.agreement.module;

import com.google.common.base.Optional;

import sr.d_2;
import sr.g_2;

import walletroute.WalletRouteProvider;

public final class RouteProviderModule implements d_2<WalletRouteProvider> {
  /**
   * Forwards the Optional route provider to WalletModule and passes the result through g_2.e.
   */
  public static WalletRouteProvider provideRouteProvider(Optional<WalletRouteProvider> routeProvider) {
    return g_2.e(WalletModule.Companion.provideRouteProvider(routeProvider));
  }
}
