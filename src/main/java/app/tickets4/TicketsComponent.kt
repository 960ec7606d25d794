/*
 * Builds the tickets feature in one call. It opens an Android SQLite database for the
 * TicketDatabase schema, passes it with the other services to the dependency-injection
 * TicketsComponent, and returns only that component's TicketsService.
 */
package app.tickets4

import android.app.Application
import app.account4.UserSession
import app.di.component.TicketsComponent as DiTicketsComponent
import app.location2.LocationProvider
import localization.LocalizationService
import app.media.MediaCacheService
import app.ticket.TicketsService
import app.ticket.db.TicketDatabase
import app.time.ServerTimeProvider
import app.cash.sqldelight.driver.android.AndroidSqliteDriver
import okhttp3.OkHttpClient
import okhttp3.HttpUrl
import java.io.File

abstract class TicketsComponent {

    companion object {
        @Suppress("LongParameterList")
        fun createTicketsFeature(
            application: Application,
            baseEnvironmentUrl: HttpUrl,
            okHttpClient: OkHttpClient,
            timeService: ServerTimeProvider,
            localizationService: LocalizationService,
            okHttpMediaCache: MediaCacheService,
            userAccountRepository: UserSession,
            locationProvider: LocationProvider,
            appCacheDir: File
        ): TicketsService {
            // The database file name is fixed, so the same stored data is reopened on every
            // launch; a different name would open a separate, empty database.
            val driver = AndroidSqliteDriver(TicketDatabase.Schema, application, "com.example.mobility.app.tickets.db")
            // The arguments are positional, so their order must match DiTicketsComponent.create.
            // The driver comes third, after the base URL, in a different order from this method's
            // own parameters.
            val ticketsComponent = DiTicketsComponent.create(
                okHttpClient,
                baseEnvironmentUrl,
                driver,
                timeService,
                localizationService,
                okHttpMediaCache,
                userAccountRepository,
                locationProvider,
                appCacheDir
            )

            return ticketsComponent.ticketsService
        }
    }
}
