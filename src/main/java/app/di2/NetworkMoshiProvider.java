package app.di2;

/**
 * A second com.squareup.moshi.Moshi source, separate from MoshiProvider, which goes through AppModule.
 */
public final class NetworkMoshiProvider implements sr.d_2<com.squareup.moshi.Moshi> {
  public static com.squareup.moshi.Moshi provide() {
    return sr.g_2.e(NetworkModule.INSTANCE.provideMoshi());
  }
}
