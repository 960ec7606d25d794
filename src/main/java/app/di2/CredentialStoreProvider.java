package app.di2;

import android.app.Application;

import com.velrilia.ssg.signer.provider.CredentialStore;

/**
 * Takes an com.f2prateek.rx.preferences2.RxSharedPreferences plus the com.f2prateek.rx.preferences2.Preference<String> type that StringCacheProvider builds from one.
 */
public final class CredentialStoreProvider implements sr.d_2<CredentialStore> {
  public static CredentialStore provide(Application app, com.f2prateek.rx.preferences2.RxSharedPreferences preferences,
      com.f2prateek.rx.preferences2.Preference<String> stringCache) {
    return sr.g_2.e(AppModule.Companion.provideCredentialStore(app, preferences, stringCache));
  }
}
