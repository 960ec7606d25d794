package app.agreement.module;

import ha.k_2;

import sr.d_2;
import sr.g_2;

import walletroute.WalletRouteProvider;

public final class RouteProviderModule implements d_2<WalletRouteProvider> {
  /**
   * Forwards the k_2 route provider to WalletModule and passes the result through g_2.e.
   */
  public static WalletRouteProvider provideRouteProvider(k_2<WalletRouteProvider> routeProvider) {
    return g_2.e(WalletModule.Companion.provideRouteProvider(routeProvider));
  }
}
