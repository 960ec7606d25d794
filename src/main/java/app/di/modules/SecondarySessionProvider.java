package app.di.modules;

/**
 * Another retrofit2.Retrofit factory; its arguments go in order to provideSsgRetrofit.
 */
public final class SecondarySessionProvider implements sr.d_2<retrofit2.Retrofit> {
  public static retrofit2.Retrofit provide(okhttp3.OkHttpClient strategy, okhttp3.HttpUrl action, com.squareup.moshi.Moshi attributeExtractor) {
    return sr.g_2.e(NetworkModule.INSTANCE.provideSsgRetrofit(strategy, action, attributeExtractor));
  }
}
