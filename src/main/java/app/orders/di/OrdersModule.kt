/*
 * Builds the order repository. It opens the orders SQLite database through a SQLDelight Android
 * driver. The driver goes to OrderModule.create together with the HTTP client, base URL, time,
 * localization, cache directory, location and session services. Only that module's service is
 * handed back.
 */
package app.orders.di

import android.app.Application
import app.account4.UserSession
import app.location2.LocationProvider
import app.order2.OrderModule
import app.order2.OrderRepository
import app.time.ServerTimeProvider
import app.cash.sqldelight.driver.android.AndroidSqliteDriver
import localization.LocalizationService
import orderhistory.OrderHistoryDatabase
import okhttp3.OkHttpClient
import okhttp3.HttpUrl
import java.io.File

internal abstract class OrdersModule {

    companion object {
        /**
         * Each call opens a new driver on the same database name and builds a fresh module;
         * nothing here keeps or reuses them.
         */
        fun createOrdersService(
            application: Application,
            baseEnvironmentUrl: HttpUrl,
            okHttpClient: OkHttpClient,
            timeService: ServerTimeProvider,
            localizationService: LocalizationService,
            cacheDir: File,
            locationProvider: LocationProvider,
            userAccountRepository: UserSession
        ): OrderRepository {
            // Database driver for the orders database; the remaining parameters keep their defaults
            val dbConfig = AndroidSqliteDriver(
                OrderHistoryDatabase.Companion.schema,
                application,
                "com.velrilia.mobility.app.orders.db"
            )

            // Arguments are passed by position, so their order must follow OrderModule.create's
            // parameter list.
            val orderdModule = OrderModule.create(
                okHttpClient,
                baseEnvironmentUrl,
                dbConfig,
                timeService,
                localizationService,
                cacheDir,
                locationProvider,
                userAccountRepository
            )
            // Only the service leaves this function; the module object itself is not retained
            // here.
            return orderdModule.service
        }
    }
}
