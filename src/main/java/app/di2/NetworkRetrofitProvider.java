package app.di2;

/**
 * Mirrors RetrofitProvider's inputs but delegates to NetworkModule instead of AppModule.
 */
public final class NetworkRetrofitProvider implements sr.d_2<retrofit2.Retrofit> {
  public static retrofit2.Retrofit provide(okhttp3.OkHttpClient client, okhttp3.HttpUrl baseUrl, com.squareup.moshi.Moshi moshi) {
    return sr.g_2.e(NetworkModule.INSTANCE.provideRetrofit(client, baseUrl, moshi));
  }
}
