/*
 * Defines a provider that creates RemoteDataSource instances. The companion builds a provider by
 * passing an HTTP client, base URL, localization service and cache directory to
 * ComponentFactory.builder().
 */
package app.di5

import java.io.File
import localization.LocalizationService
import okhttp3.OkHttpClient
import okhttp3.HttpUrl

abstract class DataSourceProvider {
    abstract fun createDataSource(): RemoteDataSource

    companion object {
        fun create(
            okHttpClient: OkHttpClient,
            baseEnvironmentUrl: HttpUrl,
            localizationService: LocalizationService,
            cacheDir: File
        ): DataSourceProvider {
            return ComponentFactory.builder().create(okHttpClient, baseEnvironmentUrl, localizationService, cacheDir)
        }
    }

    /**
     * Takes the same four inputs, in the same order, as the companion create.
     */
    interface Factory {
        fun create(
            okHttpClient: OkHttpClient,
            baseEnvironmentUrl: HttpUrl,
            localizationService: LocalizationService,
            cacheDir: File
        ): DataSourceProvider
    }
}
