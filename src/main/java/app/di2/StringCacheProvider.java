package app.di2;

/**
 * Built from com.f2prateek.rx.preferences2.RxSharedPreferences; CredentialStoreProvider takes both an com.f2prateek.rx.preferences2.RxSharedPreferences and this result type.
 */
public final class StringCacheProvider implements sr.d_2<com.f2prateek.rx.preferences2.Preference<String>> {
  public static com.f2prateek.rx.preferences2.Preference<String> provide(com.f2prateek.rx.preferences2.RxSharedPreferences rxSharedPreferences) {
    return sr.g_2.e(AppModule.Companion.provideStringPreference(rxSharedPreferences));
  }
}
