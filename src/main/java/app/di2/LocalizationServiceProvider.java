package app.di2;

import localization.LocalizationService;
import app.payment3.LocaleSource;

/**
 * Takes client, base URL and LocaleSource; ProviderRepositoryProvider takes the resulting service.
 */
public final class LocalizationServiceProvider implements sr.d_2<LocalizationService> {
  public static LocalizationService provide(okhttp3.OkHttpClient okHttpClient, okhttp3.HttpUrl baseUrl,
      LocaleSource localeSource) {
    return sr.g_2.e(AppModule.Companion.provideLocalizationService(okHttpClient, baseUrl, localeSource));
  }
}
