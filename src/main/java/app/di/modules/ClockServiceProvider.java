package app.di.modules;

/**
 * Returns whatever MoshiProvider builds; the fv.t_2 factories here take it as sd.t_2.
 */
public final class ClockServiceProvider implements sr.d_2<sd.t_2> {
  public static sd.t_2 provide() {
    return sr.g_2.e(MoshiProvider.INSTANCE.provideMoshi());
  }
}
