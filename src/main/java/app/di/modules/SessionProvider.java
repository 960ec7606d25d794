package app.di.modules;

/**
 * Forwards its three arguments unchanged and in the same order to provideRetrofit.
 */
public final class SessionProvider implements sr.d_2<retrofit2.Retrofit> {
  public static retrofit2.Retrofit provide(okhttp3.OkHttpClient policy, okhttp3.HttpUrl token, com.squareup.moshi.Moshi transformId) {
    return sr.g_2.e(NetworkModule.INSTANCE.provideRetrofit(policy, token, transformId));
  }
}
