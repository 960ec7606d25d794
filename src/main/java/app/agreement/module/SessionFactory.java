/*
 * Supplies a Retrofit built by WalletNetworkModule.createRetrofit from an OkHttpClient, a base
 * HttpUrl and a Moshi, each read from its own provider. get() resolves all three on every call and
 * hands them to the static provideSession, which rejects a null result.
 */
package app.agreement.module;

import okhttp3.OkHttpClient;
import okhttp3.HttpUrl;
import retrofit2.Retrofit;
import com.squareup.moshi.Moshi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class SessionFactory implements Factory<Retrofit> {
  public final Provider<OkHttpClient> serviceProvider;

  /**
   * Supplies the HttpUrl that createRetrofit receives as its second argument.
   */
  public final Provider<HttpUrl> walletProvider;

  /**
   * Supplies the Moshi that createRetrofit receives as its last argument.
   */
  public final Provider<Moshi> clockProvider;

  public SessionFactory(Provider<OkHttpClient> serviceProvider,
      Provider<HttpUrl> walletProvider, Provider<Moshi> clockProvider) {
    this.serviceProvider = serviceProvider;
    this.walletProvider = walletProvider;
    this.clockProvider = clockProvider;
  }

  @Override
  public Retrofit get() {
    return provideSession(serviceProvider.get(), walletProvider.get(), clockProvider.get());
  }

  public static SessionFactory create(Provider<OkHttpClient> serviceProvider,
      Provider<HttpUrl> walletProvider, Provider<Moshi> clockProvider) {
    return new SessionFactory(serviceProvider, walletProvider, clockProvider);
  }

  public static Retrofit provideSession(OkHttpClient service, HttpUrl wallet,
      Moshi clock) {
    return Preconditions.checkNotNullFromProvides(WalletNetworkModule.Companion.createRetrofit(service, wallet, clock));
  }
}
