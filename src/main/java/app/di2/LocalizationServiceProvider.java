/*
 * Creates the LocalizationService from the shared HTTP client, base URL and a LocaleSource via
 * AppModule; ProviderRepositoryProvider later takes this service as input.
 */
package app.di2;

import localization.LocalizationService;
import app.payment3.LocaleSource;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LocalizationServiceProvider implements Factory<LocalizationService> {
  public static LocalizationService provide(okhttp3.OkHttpClient okHttpClient, okhttp3.HttpUrl baseUrl,
      LocaleSource localeSource) {
    return Preconditions.checkNotNullFromProvides(AppModule.Companion.provideLocalizationService(okHttpClient, baseUrl, localeSource));
  }
}
