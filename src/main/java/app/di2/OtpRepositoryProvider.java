package app.di2;

import app.otp4.OtpRepository;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Built on the base URL and HTTP client directly, not on an retrofit2.Retrofit.
 */
public final class OtpRepositoryProvider implements Factory<OtpRepository> {
  public static OtpRepository provide(okhttp3.HttpUrl baseUrl, okhttp3.OkHttpClient okHttpClient) {
    return Preconditions.checkNotNullFromProvides(AppModule.Companion.provideOtpRepository(baseUrl, okHttpClient));
  }
}
