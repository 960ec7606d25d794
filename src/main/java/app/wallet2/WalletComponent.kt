/*
 * Defines the entry-point component that exposes a WalletService. Its companion create passes each
 * dependency by name to AppComponent.factory() and returns the result as AppComponent2. Callers
 * obtain the service through getComponent on that result.
 */
package app.wallet2

import app.coroutines.DispatcherSet
import app.cash.sqldelight.db.SqlDriver
import localization.LocalizationService
import app.payment3.UrlOpener
import app.time.ServerTimeProvider
import kotlinx.coroutines.CoroutineScope
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import java.io.File

abstract class AppComponent2 {
    abstract fun getComponent(): WalletService

    /**
     * Its parameters match the companion create one for one.
     */
    interface Factory {
        fun create(
            okHttpClient: OkHttpClient,
            baseEnvironmentUrl: HttpUrl,
            slqDriver: SqlDriver,
            localizationService: LocalizationService,
            cacheDir: File,
            timeService: ServerTimeProvider,
            mediaCache: UrlOpener,
            dispatchers: DispatcherSet,
            appScope: CoroutineScope,
        ): AppComponent2
    }

    companion object {
        /**
         * Each argument is forwarded under the same name, so adding or renaming a dependency means
         * changing this list, Factory.create and the call below together.
         */
        fun create(
            okHttpClient: OkHttpClient,
            baseEnvironmentUrl: HttpUrl,
            slqDriver: SqlDriver,
            localizationService: LocalizationService,
            cacheDir: File,
            timeService: ServerTimeProvider,
            mediaCache: UrlOpener,
            dispatchers: DispatcherSet,
            appScope: CoroutineScope,
        ): AppComponent2 = AppComponent
            .factory()
            .create(
                okHttpClient = okHttpClient,
                baseEnvironmentUrl = baseEnvironmentUrl,
                slqDriver = slqDriver,
                localizationService = localizationService,
                cacheDir = cacheDir,
                timeService = timeService,
                mediaCache = mediaCache,
                dispatchers = dispatchers,
                appScope = appScope,
            )
    }
}
