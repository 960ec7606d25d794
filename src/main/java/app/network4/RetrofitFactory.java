/*
 * Supplies a Retrofit built by NetworkModule.provideRetrofit from an OkHttpClient, a base HttpUrl
 * and a Moshi instance, each read from its own Provider. get() resolves all three and hands them
 * to the static provideRetrofit, which delegates to the module and turns a null result into an
 * exception. retrofit is a static shortcut for the constructor.
 */
package app.network4;

import com.squareup.moshi.Moshi;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/** Factory for the tickets' Retrofit (NetworkModule.provideRetrofit); unscoped, as the component uses it. */
public final class RetrofitFactory implements Factory<Retrofit> {
  public final Provider<OkHttpClient> clientProvider;

  public final Provider<HttpUrl> baseUrlProvider;

  public final Provider<Moshi> moshiProvider;

  public RetrofitFactory(Provider<OkHttpClient> clientProvider, Provider<HttpUrl> baseUrlProvider,
      Provider<Moshi> moshiProvider) {
    this.clientProvider = clientProvider;
    this.baseUrlProvider = baseUrlProvider;
    this.moshiProvider = moshiProvider;
  }

  @Override
  public Retrofit get() {
    // The providers are read in argument order: client, then base URL, then Moshi. Each call goes
    // through the module again, so every call builds a new Retrofit.
    return provideRetrofit(clientProvider.get(), baseUrlProvider.get(), moshiProvider.get());
  }

  public static RetrofitFactory retrofit(Provider<OkHttpClient> clientProvider,
      Provider<HttpUrl> baseUrlProvider, Provider<Moshi> moshiProvider) {
    return new RetrofitFactory(clientProvider, baseUrlProvider, moshiProvider);
  }

  public static Retrofit provideRetrofit(OkHttpClient client, HttpUrl baseUrl, Moshi moshi) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideRetrofit(client, baseUrl, moshi));
  }
}
