package app.di2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Built from com.f2prateek.rx.preferences2.RxSharedPreferences; CredentialStoreProvider takes both an com.f2prateek.rx.preferences2.RxSharedPreferences and this result type.
 */
public final class StringCacheProvider implements Factory<com.f2prateek.rx.preferences2.Preference<String>> {
  public static com.f2prateek.rx.preferences2.Preference<String> provide(com.f2prateek.rx.preferences2.RxSharedPreferences rxSharedPreferences) {
    return Preconditions.checkNotNullFromProvides(AppModule.Companion.provideStringPreference(rxSharedPreferences));
  }
}
