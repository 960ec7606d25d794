/*
 * Exposes a single ProviderRepository through an abstract provider. The companion builds the
 * provider through a Dagger factory from an HTTP client, a base URL, a localization service and a
 * cache directory.
 */
package provider

import localization.LocalizationService
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import java.io.File

abstract class ClientProvider {

  abstract fun getRepository(): ProviderRepository

  /**
   * Factory contract taking the same four dependencies as the companion create below.
   */
  interface ClientProviderBuilder {
    fun create(
        okHttpClient: OkHttpClient,
        baseEnvironmentUrl: HttpUrl,
        localizationService: LocalizationService,
        cacheDir: File
    ): ClientProvider
  }

  companion object {
    // Builds the provider through the generated component
    fun create(
        okHttpClient: OkHttpClient,
        baseEnvironmentUrl: HttpUrl,
        localizationService: LocalizationService,
        cacheDir: File
    ): ClientProvider = DaggerClientProvider.factory()
        .create(okHttpClient, baseEnvironmentUrl, localizationService, cacheDir)
  }
}
