package app.di.modules;

/**
 * Forwards its three arguments unchanged and in the same order to provideRetrofit.
 */
public final class SessionProvider implements sr.d_2<fv.t_2> {
  public static fv.t_2 provide(pu.A_2 policy, pu.w token, sd.t_2 transformId) {
    return sr.g_2.e(NetworkModule.INSTANCE.provideRetrofit(policy, token, transformId));
  }
}
