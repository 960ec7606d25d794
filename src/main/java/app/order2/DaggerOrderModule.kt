/*
 * Supplies an OrderModule.Factory whose create builds an OrderModule exposing one
 * OrdersServiceImpl. That service gets an OrderApi created from AppModule's Retrofit, using the
 * given client, the base URL and a new Moshi. It also gets the location provider, the user session
 * and the SQL driver.
 */
package app.order2

import app.account4.UserSession
import app.cash.sqldelight.db.SqlDriver
import app.di2.AppModule
import app.location2.LocationProvider
import app.orders.OrdersServiceImpl
import app.orders.api.OrderApi
import app.time.ServerTimeProvider
import java.io.File
import localization.LocalizationService
import okhttp3.HttpUrl
import okhttp3.OkHttpClient

/** The component [OrderModule.create] asks for (Dagger would generate it): the orders service over the app's Retrofit. */
internal object DaggerOrderModule {
    /**
     * Each factory() call returns a new stateless Factory, so any two are interchangeable.
     */
    fun factory(): OrderModule.Factory = object : OrderModule.Factory {
        override fun create(okHttpClient: OkHttpClient, baseEnvironmentUrl: HttpUrl, slqDriver: SqlDriver, timeService: ServerTimeProvider,
                            localizationService: LocalizationService, cacheDir: File, locationProvider: LocationProvider,
                            userAccountRepository: UserSession): OrderModule = object : OrderModule() {
            // The initializer runs once, when the anonymous OrderModule is created, so each create
            // call builds its own Retrofit, API and service.
            override val service: OrderRepository = OrdersServiceImpl(
                AppModule.provideRetrofit(okHttpClient, baseEnvironmentUrl, AppModule.provideMoshi()).create(OrderApi::class.java),
                locationProvider, userAccountRepository, slqDriver)
        }
    }
}
