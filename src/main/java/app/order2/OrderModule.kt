/*
 * Builds the order feature's dependency graph from networking, database, time, localization, cache
 * directory, location and user session inputs, and exposes the resulting OrderRepository as
 * service. The companion's create is the entry point: it hands every argument to the generated
 * DaggerOrderModule factory and returns the module that factory builds.
 */
package app.order2

import app.account4.UserSession
import app.cash.sqldelight.db.SqlDriver
import app.location2.LocationProvider
import app.time.ServerTimeProvider
import localization.LocalizationService
import java.io.File
import okhttp3.HttpUrl
import okhttp3.OkHttpClient

abstract class OrderModule {
    companion object {
        /**
         * Arguments are passed positionally, so they must stay in the order Factory.create
         * declares them.
         */
        fun create(
            okHttpClient: OkHttpClient,
            baseEnvironmentUrl: HttpUrl,
            slqDriver: SqlDriver,
            timeService: ServerTimeProvider,
            localizationService: LocalizationService,
            appCacheDir: File,
            locationProvider: LocationProvider,
            userAccountRepository: UserSession
        ): OrderModule = DaggerOrderModule.factory().create(
            okHttpClient, baseEnvironmentUrl, slqDriver, timeService, localizationService, appCacheDir, locationProvider, userAccountRepository
        )
    }

    /**
     * Repository for orders.
     */
    abstract val service: OrderRepository

    interface Factory {
        fun create(
            okHttpClient: OkHttpClient,
            baseEnvironmentUrl: HttpUrl,
            slqDriver: SqlDriver,
            timeService: ServerTimeProvider,
            localizationService: LocalizationService,
            cacheDir: File,
            locationProvider: LocationProvider,
            userAccountRepository: UserSession
        ): OrderModule
    }

}
