package app.di2;

/**
 * A second sd.t_2 source, separate from MoshiProvider, which goes through AppModule.
 */
public final class NetworkMoshiProvider implements sr.d_2<sd.t_2> {
  public static sd.t_2 provide() {
    return sr.g_2.e(NetworkModule.INSTANCE.provideMoshi());
  }
}
