/*
 * Combines a CredentialStore, a Registration and the base URL into the CredentialProvider that
 * OkHttpSignerProvider turns into a request signer; AppModule does the building and a null result
 * throws.
 */
package app.di2;

import com.velrilia.ssg.signer.core.CredentialProvider;
import com.velrilia.ssg.signer.provider.CredentialStore;
import com.velrilia.ssg.signer.provider.Registration;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CredentialProviderProvider implements Factory<CredentialProvider> {
  public static CredentialProvider provide(CredentialStore credentialStore,
      Registration registration, okhttp3.HttpUrl baseUrl) {
    return Preconditions.checkNotNullFromProvides(AppModule.Companion.provideCredentialProvider(credentialStore, registration, baseUrl));
  }
}
