package app.di.modules;

/**
 * Another fv.t_2 factory; its arguments go in order to provideSsgRetrofit.
 */
public final class SecondarySessionProvider implements sr.d_2<fv.t_2> {
  public static fv.t_2 provide(pu.A_2 strategy, pu.w action, sd.t_2 attributeExtractor) {
    return sr.g_2.e(NetworkModule.INSTANCE.provideSsgRetrofit(strategy, action, attributeExtractor));
  }
}
