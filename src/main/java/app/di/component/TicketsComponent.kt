/*
 * Serves as the dependency-injection entry point that exposes a TicketsService. The companion's
 * create passes its nine external dependencies, in the same order, to a factory instance and
 * returns the component it builds.
 */
package app.di.component

import app.payment3.UrlOpener
import app.ticket.TicketsService
import app.time.ServerTimeProvider
import app.account4.UserSession
import localization.LocalizationService
import app.location2.LocationProvider
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import app.cash.sqldelight.db.SqlDriver
import java.io.File

abstract class TicketsComponent {

  abstract val ticketsService: TicketsService

  /**
   * The set of outside dependencies a component needs in order to be created.
   */
  interface ComponentFactory {
    fun create(
      okHttpClient: OkHttpClient,
      baseEnvironmentUrl: HttpUrl,
      slqDriver: SqlDriver,
      timeService: ServerTimeProvider,
      localizationService: LocalizationService,
      mediaCache: UrlOpener,
      userAccountRepository: UserSession,
      locationProvider: LocationProvider,
      appCacheDir: File
    ): TicketsComponent
  }

  companion object {
    /**
     * The fully qualified name resolves to a top-level ComponentFactory in this package, not to
     * the nested interface above.
     */
    fun create(
      okHttpClient: OkHttpClient,
      baseEnvironmentUrl: HttpUrl,
      slqDriver: SqlDriver,
      timeService: ServerTimeProvider,
      localizationService: LocalizationService,
      mediaCache: UrlOpener,
      userAccountRepository: UserSession,
      locationProvider: LocationProvider,
      appCacheDir: File
    ): TicketsComponent = app.di.component.ComponentFactory.create().create(
      okHttpClient,
      baseEnvironmentUrl,
      slqDriver,
      timeService,
      localizationService,
      mediaCache,
      userAccountRepository,
      locationProvider,
      appCacheDir
    )
  }
}
