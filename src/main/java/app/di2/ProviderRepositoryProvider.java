/*
 * Creates the ProviderRepository from the HTTP client, base URL, the LocalizationService from
 * LocalizationServiceProvider and a cache directory, all passed in order to AppModule's companion;
 * null results throw.
 */
package app.di2;

import java.io.File;

import localization.LocalizationService;
import provider.ProviderRepository;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProviderRepositoryProvider implements Factory<ProviderRepository> {
  public static ProviderRepository provide(okhttp3.OkHttpClient okHttpClient, okhttp3.HttpUrl baseUrl,
      LocalizationService localizationService, File cacheDir) {
    return Preconditions.checkNotNullFromProvides(AppModule.Companion.provideProviderRepository(okHttpClient, baseUrl, localizationService, cacheDir));
  }
}
