package app.di2;

import com.velrilia.ssg.signer.core.CredentialProvider;
import com.velrilia.ssg.signer.okhttp.OkHttpSigner;

/**
 * The signer is built from the CredentialProvider; CredentialInvalidatorProvider then takes this
 * signer.
 */
public final class OkHttpSignerProvider implements sr.d_2<OkHttpSigner> {
  public static OkHttpSigner provide(CredentialProvider credentialProvider) {
    return sr.g_2.e(AppModule.Companion.provideOkHttpSigner(credentialProvider));
  }
}
