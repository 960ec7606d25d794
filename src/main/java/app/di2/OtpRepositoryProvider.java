package app.di2;

import app.otp4.OtpRepository;

/**
 * Built on the base URL and HTTP client directly, not on an retrofit2.Retrofit.
 */
public final class OtpRepositoryProvider implements sr.d_2<OtpRepository> {
  public static OtpRepository provide(okhttp3.HttpUrl baseUrl, okhttp3.OkHttpClient okHttpClient) {
    return sr.g_2.e(AppModule.Companion.provideOtpRepository(baseUrl, okHttpClient));
  }
}
