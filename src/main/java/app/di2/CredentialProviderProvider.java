package app.di2;

import com.velrilia.ssg.signer.core.CredentialProvider;
import com.velrilia.ssg.signer.provider.CredentialStore;
import com.velrilia.ssg.signer.provider.Registration;

/**
 * Needs CredentialStore, Registration and base URL; OkHttpSignerProvider builds the signer from
 * this result.
 */
public final class CredentialProviderProvider implements sr.d_2<CredentialProvider> {
  public static CredentialProvider provide(CredentialStore credentialStore,
      Registration registration, okhttp3.HttpUrl baseUrl) {
    return sr.g_2.e(AppModule.Companion.provideCredentialProvider(credentialStore, registration, baseUrl));
  }
}
