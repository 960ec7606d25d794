package app.di.modules;

/**
 * Same parameter and return types as ConfigMergeProvider; only the NetworkModule method differs.
 */
public final class ConfigOverrideProvider implements sr.d_2<okhttp3.OkHttpClient> {
  public static okhttp3.OkHttpClient provide(okhttp3.OkHttpClient token, okhttp3.Cache error) {
    return sr.g_2.e(NetworkModule.INSTANCE.provideInterceptedHttpClient(token, error));
  }
}
