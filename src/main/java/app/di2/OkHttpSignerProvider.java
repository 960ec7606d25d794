/*
 * Turns a CredentialProvider into the OkHttpSigner that HttpClientProvider and
 * CredentialInvalidatorProvider take; AppModule builds it, and a null signer throws.
 */
package app.di2;

import com.velrilia.ssg.signer.core.CredentialProvider;
import com.velrilia.ssg.signer.okhttp.OkHttpSigner;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class OkHttpSignerProvider implements Factory<OkHttpSigner> {
  public static OkHttpSigner provide(CredentialProvider credentialProvider) {
    return Preconditions.checkNotNullFromProvides(AppModule.Companion.provideOkHttpSigner(credentialProvider));
  }
}
