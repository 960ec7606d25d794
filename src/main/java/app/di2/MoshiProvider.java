package app.di2;

/**
 * One of two com.squareup.moshi.Moshi providers here; NetworkMoshiProvider builds another through NetworkModule.
 */
public final class MoshiProvider implements sr.d_2<com.squareup.moshi.Moshi> {
  @Override
  public com.squareup.moshi.Moshi get() {
    return provide();
  }

  public static com.squareup.moshi.Moshi provide() {
    return sr.g_2.e(AppModule.Companion.provideMoshi());
  }
}
