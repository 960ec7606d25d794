package app.di2;

import android.app.Application;

import com.velrilia.ssg.signer.provider.CredentialStore;

/**
 * Takes an L6.e_2 plus the L6.c_2<String> type that StringCacheProvider builds from one.
 */
public final class CredentialStoreProvider implements sr.d_2<CredentialStore> {
  public static CredentialStore provide(Application app, L6.e_2 preferences,
      L6.c_2<String> stringCache) {
    return sr.g_2.e(AppModule.Companion.provideCredentialStore(app, preferences, stringCache));
  }
}
