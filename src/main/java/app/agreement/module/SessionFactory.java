package app.agreement.module;

import pu.A_2;
import pu.w;

import sr.d_2;
import sr.g_2;
import sr.h_2;

public final class SessionFactory implements d_2<fv.t_2> {
  public final h_2<A_2> serviceProvider;

  public final h_2<w> walletProvider;

  public final h_2<sd.t_2> clockProvider;

  public SessionFactory(h_2<A_2> serviceProvider,
      h_2<w> walletProvider, h_2<sd.t_2> clockProvider) {
    this.serviceProvider = serviceProvider;
    this.walletProvider = walletProvider;
    this.clockProvider = clockProvider;
  }

  @Override
  public fv.t_2 get() {
    // Resolves the service, wallet and clock providers in that order on every call; nothing is
    // cached, so each get() reaches createRetrofit again.
    return provideSession(serviceProvider.get(), walletProvider.get(), clockProvider.get());
  }

  public static SessionFactory create(h_2<A_2> serviceProvider,
      h_2<w> walletProvider, h_2<sd.t_2> clockProvider) {
    return new SessionFactory(serviceProvider, walletProvider, clockProvider);
  }

  /**
   * Static form for callers that already hold the three values.
   */
  public static fv.t_2 provideSession(A_2 service, w wallet,
      sd.t_2 clock) {
    return g_2.e(WalletNetworkModule.Companion.createRetrofit(service, wallet, clock));
  }
}
