package app.di2;

import java.io.File;

import localization.LocalizationService;
import provider.ProviderRepository;

/**
 * Takes the HTTP client and base URL directly, plus LocalizationService and a cache directory.
 */
public final class ProviderRepositoryProvider implements sr.d_2<ProviderRepository> {
  public static ProviderRepository provide(okhttp3.OkHttpClient okHttpClient, okhttp3.HttpUrl baseUrl,
      LocalizationService localizationService, File cacheDir) {
    return sr.g_2.e(AppModule.Companion.provideProviderRepository(okHttpClient, baseUrl, localizationService, cacheDir));
  }
}
