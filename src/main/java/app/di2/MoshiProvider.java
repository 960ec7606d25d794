package app.di2;

/**
 * One of two sd.t_2 providers here; NetworkMoshiProvider builds another through NetworkModule.
 */
public final class MoshiProvider implements sr.d_2<sd.t_2> {
  public static sd.t_2 provide() {
    return sr.g_2.e(AppModule.Companion.provideMoshi());
  }
}
