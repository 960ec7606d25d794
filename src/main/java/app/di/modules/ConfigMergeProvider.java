package app.di.modules;

/**
 * Both input and output are pu.A_2; ConfigOverrideProvider has the same signature but calls
 * another module method.
 */
public final class ConfigMergeProvider implements sr.d_2<pu.A_2> {
  public static pu.A_2 provide(pu.A_2 strategy, pu.c_2 trailId) {
    return sr.g_2.e(NetworkModule.INSTANCE.provideCachedHttpClient(strategy, trailId));
  }
}
