package app.agreement.module;

import okhttp3.OkHttpClient;
import okhttp3.HttpUrl;
import retrofit2.Retrofit;
import com.squareup.moshi.Moshi;

import sr.d_2;
import sr.g_2;
import sr.h_2;

public final class SessionFactory implements d_2<Retrofit> {
  public final h_2<OkHttpClient> serviceProvider;

  public final h_2<HttpUrl> walletProvider;

  public final h_2<Moshi> clockProvider;

  public SessionFactory(h_2<OkHttpClient> serviceProvider,
      h_2<HttpUrl> walletProvider, h_2<Moshi> clockProvider) {
    this.serviceProvider = serviceProvider;
    this.walletProvider = walletProvider;
    this.clockProvider = clockProvider;
  }

  @Override
  public Retrofit get() {
    // Resolves the service, wallet and clock providers in that order on every call; nothing is
    // cached, so each get() reaches createRetrofit again.
    return provideSession(serviceProvider.get(), walletProvider.get(), clockProvider.get());
  }

  public static SessionFactory create(h_2<OkHttpClient> serviceProvider,
      h_2<HttpUrl> walletProvider, h_2<Moshi> clockProvider) {
    return new SessionFactory(serviceProvider, walletProvider, clockProvider);
  }

  /**
   * Static form for callers that already hold the three values.
   */
  public static Retrofit provideSession(OkHttpClient service, HttpUrl wallet,
      Moshi clock) {
    return g_2.e(WalletNetworkModule.Companion.createRetrofit(service, wallet, clock));
  }
}
