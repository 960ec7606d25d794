package app.di.modules;

/**
 * Same parameter and return types as ConfigMergeProvider; only the NetworkModule method differs.
 */
public final class ConfigOverrideProvider implements sr.d_2<pu.A_2> {
  public static pu.A_2 provide(pu.A_2 token, pu.c_2 error) {
    return sr.g_2.e(NetworkModule.INSTANCE.provideInterceptedHttpClient(token, error));
  }
}
