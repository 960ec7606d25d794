/*
 * Builds the localization RemoteDataSource. It passes the HTTP client, base URL, localization
 * service and cache directory to DataSourceProvider.create and returns the result of
 * createDataSource.
 */
package network

import app.di5.DataSourceProvider
import app.di5.RemoteDataSource
import java.io.File
import localization.LocalizationService
import okhttp3.HttpUrl
import okhttp3.OkHttpClient

/**
 * Localization-related definitions
 */
object LocalizationModule {
    fun provideLocalization(
        okHttpClient: OkHttpClient,
        baseEnvironmentUrl: HttpUrl,
        localizationService: LocalizationService,
        cacheDir: File
    ): RemoteDataSource {
        return DataSourceProvider.create(
            okHttpClient,
            baseEnvironmentUrl,
            localizationService,
            cacheDir
        ).createDataSource()
    }
}
