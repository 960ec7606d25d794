package app.di2;

/**
 * Built from L6.e_2; CredentialStoreProvider takes both an L6.e_2 and this result type.
 */
public final class StringCacheProvider implements sr.d_2<L6.c_2<String>> {
  public static L6.c_2<String> provide(L6.e_2 rxSharedPreferences) {
    return sr.g_2.e(AppModule.Companion.provideStringPreference(rxSharedPreferences));
  }
}
