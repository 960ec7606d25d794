package app.di.modules;

/**
 * Returns whatever MoshiProvider builds; the retrofit2.Retrofit factories here take it as com.squareup.moshi.Moshi.
 */
public final class ClockServiceProvider implements sr.d_2<com.squareup.moshi.Moshi> {
  public static com.squareup.moshi.Moshi provide() {
    return sr.g_2.e(MoshiProvider.INSTANCE.provideMoshi());
  }
}
