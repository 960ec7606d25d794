package app.di2;

/**
 * Same inputs as NetworkRetrofitProvider, but AppModule builds it instead of NetworkModule.
 */
public final class RetrofitProvider implements sr.d_2<retrofit2.Retrofit> {
  public static retrofit2.Retrofit provide(okhttp3.OkHttpClient okHttpClient, okhttp3.HttpUrl baseUrl, com.squareup.moshi.Moshi moshi) {
    return sr.g_2.e(AppModule.Companion.provideRetrofit(okHttpClient, baseUrl, moshi));
  }
}
