package app.di2;

import app.otp4.OtpRepository;

/**
 * Built on the base URL and HTTP client directly, not on an fv.t_2.
 */
public final class OtpRepositoryProvider implements sr.d_2<OtpRepository> {
  public static OtpRepository provide(pu.w baseUrl, pu.A_2 okHttpClient) {
    return sr.g_2.e(AppModule.Companion.provideOtpRepository(baseUrl, okHttpClient));
  }
}
