/*
 * Builds the CredentialStore that CredentialProviderProvider consumes from the Application and two
 * preference inputs, through AppModule's companion.
 */
package app.di2;

import android.app.Application;

import com.velrilia.ssg.signer.provider.CredentialStore;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Takes an com.f2prateek.rx.preferences2.RxSharedPreferences plus the com.f2prateek.rx.preferences2.Preference<String> type that StringCacheProvider builds from one.
 */
public final class CredentialStoreProvider implements Factory<CredentialStore> {
  public static CredentialStore provide(Application app, com.f2prateek.rx.preferences2.RxSharedPreferences preferences,
      com.f2prateek.rx.preferences2.Preference<String> stringCache) {
    // The three arguments are forwarded in order, and a null store throws a NullPointerException
    // here.
    return Preconditions.checkNotNullFromProvides(AppModule.Companion.provideCredentialStore(app, preferences, stringCache));
  }
}
