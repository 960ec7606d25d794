package app.di.modules;

/**
 * Another fv.t_2 factory; its arguments go in order to provideAppRetrofit.
 */
public final class TertiarySessionProvider implements sr.d_2<fv.t_2> {
  public static fv.t_2 provide(pu.A_2 action, pu.w notifier, sd.t_2 transformIdGenerator) {
    return sr.g_2.e(NetworkModule.INSTANCE.provideAppRetrofit(action, notifier, transformIdGenerator));
  }
}
