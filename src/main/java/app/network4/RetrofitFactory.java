package app.network4;

import com.squareup.moshi.Moshi;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

import sr.d_2;
import sr.g_2;
import sr.h_2;

/** Factory for the tickets' Retrofit (NetworkModule.provideRetrofit); unscoped, as the component uses it. */
public final class RetrofitFactory implements d_2<Retrofit> {
  public final h_2<OkHttpClient> clientProvider;

  public final h_2<HttpUrl> baseUrlProvider;

  public final h_2<Moshi> moshiProvider;

  public RetrofitFactory(h_2<OkHttpClient> clientProvider, h_2<HttpUrl> baseUrlProvider,
      h_2<Moshi> moshiProvider) {
    this.clientProvider = clientProvider;
    this.baseUrlProvider = baseUrlProvider;
    this.moshiProvider = moshiProvider;
  }

  @Override
  public Retrofit get() {
    return provideRetrofit(clientProvider.get(), baseUrlProvider.get(), moshiProvider.get());
  }

  public static RetrofitFactory retrofit(h_2<OkHttpClient> clientProvider,
      h_2<HttpUrl> baseUrlProvider, h_2<Moshi> moshiProvider) {
    return new RetrofitFactory(clientProvider, baseUrlProvider, moshiProvider);
  }

  public static Retrofit provideRetrofit(OkHttpClient client, HttpUrl baseUrl, Moshi moshi) {
    return g_2.e(NetworkModule.INSTANCE.provideRetrofit(client, baseUrl, moshi));
  }
}
