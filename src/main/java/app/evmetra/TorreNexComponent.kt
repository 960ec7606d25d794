/*
 * Abstract entry point that exposes a TorreNexRepository. The companion's create passes its five
 * dependencies, in order, to the factory obtained from TorreNexComponentProvider and returns the
 * component that factory builds.
 */
package app.evmetra

import app.payment3.LocaleSource
import app.cash.sqldelight.db.SqlDriver
import okhttp3.OkHttpClient
import okhttp3.HttpUrl
import java.io.File

abstract class TorreNexComponent {

    abstract fun repository(): TorreNexRepository

    interface Factory {
        fun create(
            okHttpClient: OkHttpClient,
            baseEnvironmentUrl: HttpUrl,
            slqDriver: SqlDriver,
            localeObserver: LocaleSource,
            cacheDir: File
        ): TorreNexComponent
    }

    companion object {
        @Suppress("LongParameterList")
        fun create(
            okHttpClient: OkHttpClient,
            baseEnvironmentUrl: HttpUrl,
            slqDriver: SqlDriver,
            localeObserver: LocaleSource,
            appCacheDir: File
        ): TorreNexComponent {
            // appCacheDir is matched by position to the factory's cacheDir parameter.
            return TorreNexComponentProvider
                .factory()
                .create(okHttpClient, baseEnvironmentUrl, slqDriver, localeObserver, appCacheDir)
        }
    }
}
