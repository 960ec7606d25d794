package app.di.modules;

/**
 * Fifth retrofit2.Retrofit factory, forwarding to provideTertiaryRetrofit in argument order.
 */
public final class RouterProvider implements sr.d_2<retrofit2.Retrofit> {
  public static retrofit2.Retrofit provide(okhttp3.OkHttpClient client, okhttp3.HttpUrl handler, com.squareup.moshi.Moshi extractor) {
    return sr.g_2.e(NetworkModule.INSTANCE.provideTertiaryRetrofit(client, handler, extractor));
  }
}
