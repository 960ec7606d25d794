package app.di.modules;

/**
 * Another retrofit2.Retrofit factory; its arguments go in order to provideAppRetrofit.
 */
public final class TertiarySessionProvider implements sr.d_2<retrofit2.Retrofit> {
  public static retrofit2.Retrofit provide(okhttp3.OkHttpClient action, okhttp3.HttpUrl notifier, com.squareup.moshi.Moshi transformIdGenerator) {
    return sr.g_2.e(NetworkModule.INSTANCE.provideAppRetrofit(action, notifier, transformIdGenerator));
  }
}
