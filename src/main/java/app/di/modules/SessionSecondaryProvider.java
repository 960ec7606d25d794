package app.di.modules;

/**
 * One of five retrofit2.Retrofit factories here; each calls a distinct NetworkModule method.
 */
public final class SessionSecondaryProvider implements sr.d_2<retrofit2.Retrofit> {
  public static retrofit2.Retrofit provide(okhttp3.OkHttpClient token, okhttp3.HttpUrl attribute, com.squareup.moshi.Moshi replacement) {
    return sr.g_2.e(NetworkModule.INSTANCE.provideSecondaryRetrofit(token, attribute, replacement));
  }
}
