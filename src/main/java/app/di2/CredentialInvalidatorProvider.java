package app.di2;

import com.velrilia.ssg.signer.core.CredentialInvalidator;
import com.velrilia.ssg.signer.okhttp.OkHttpSigner;

/**
 * Obtained from the given OkHttpSigner, not directly from a CredentialStore.
 */
public final class CredentialInvalidatorProvider implements sr.d_2<CredentialInvalidator> {
  public static CredentialInvalidator provide(OkHttpSigner okHttpSigner) {
    return sr.g_2.e(AppModule.Companion.provideCredentialInvalidator(okHttpSigner));
  }
}
