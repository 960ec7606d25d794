package app.orders.di

import android.app.Application
import app.account4.UserSession
import app.location2.LocationProvider
import app.order2.OrderModule
import app.order2.OrderRepository
import app.time.ServerTimeProvider
import E3.d_2
import localization.LocalizationService
import orderhistory.OrderHistoryDatabase
import pu.A_2
import pu.w
import java.io.File

internal abstract class OrdersModule {

    companion object {
        /**
         * Each call builds a new database driver and OrderModule, so callers should keep the
         * returned repository rather than call this again.
         */
        fun createOrdersService(
            application: Application,
            baseEnvironmentUrl: w,
            okHttpClient: A_2,
            timeService: ServerTimeProvider,
            localizationService: LocalizationService,
            cacheDir: File,
            locationProvider: LocationProvider,
            userAccountRepository: UserSession
        ): OrderRepository {
            // Database driver for the orders database; the remaining parameters keep their defaults
            val dbConfig = d_2(
                OrderHistoryDatabase.Companion.schema,
                application,
                "com.velrilia.mobility.app.orders.db"
            )

            // OrderModule receives every dependency; this factory adds only the database driver
            // built above.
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
            return orderdModule.service
        }
    }
}
