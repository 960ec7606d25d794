package app.di.modules;

/**
 * Both input and output are okhttp3.OkHttpClient; ConfigOverrideProvider has the same signature but calls
 * another module method.
 */
public final class ConfigMergeProvider implements sr.d_2<okhttp3.OkHttpClient> {
  public static okhttp3.OkHttpClient provide(okhttp3.OkHttpClient strategy, okhttp3.Cache trailId) {
    return sr.g_2.e(NetworkModule.INSTANCE.provideCachedHttpClient(strategy, trailId));
  }
}
