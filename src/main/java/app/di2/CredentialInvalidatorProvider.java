/*
 * Obtains the CredentialInvalidator from an OkHttpSigner, the type HttpClientProvider also takes,
 * via AppModule, rejecting a null result.
 */
package app.di2;

import com.velrilia.ssg.signer.core.CredentialInvalidator;
import com.velrilia.ssg.signer.okhttp.OkHttpSigner;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CredentialInvalidatorProvider implements Factory<CredentialInvalidator> {
  public static CredentialInvalidator provide(OkHttpSigner okHttpSigner) {
    return Preconditions.checkNotNullFromProvides(AppModule.Companion.provideCredentialInvalidator(okHttpSigner));
  }
}
