package app.di.modules;

/**
 * One of five fv.t_2 factories here; each calls a distinct NetworkModule method.
 */
public final class SessionSecondaryProvider implements sr.d_2<fv.t_2> {
  public static fv.t_2 provide(pu.A_2 token, pu.w attribute, sd.t_2 replacement) {
    return sr.g_2.e(NetworkModule.INSTANCE.provideSecondaryRetrofit(token, attribute, replacement));
  }
}
