/*
 * Builds TorreNexComponent by hand. create makes a Retrofit over the given client, base URL and
 * the app's Moshi, then creates the alerts API from it. It hands that API, with the SQL driver and
 * locale source, to EvmeTraServiceImpl.
 */
package app.evmetra

import app.cash.sqldelight.db.SqlDriver
import app.di2.AppModule
import app.evmetra.api.EvmeTraApi
import app.evmetra.service.EvmeTraServiceImpl
import okhttp3.HttpUrl
import okhttp3.OkHttpClient

/** The component [TorreNexComponent.create] asks for (Dagger would generate it): the alerts store over the app's Retrofit. */
internal object TorreNexComponentProvider {
    fun factory(): TorreNexComponent.Factory = object : TorreNexComponent.Factory {
        override fun create(okHttpClient: OkHttpClient, baseEnvironmentUrl: HttpUrl, slqDriver: SqlDriver, localeObserver: app.payment3.LocaleSource,
                            cacheDir: java.io.File): TorreNexComponent = object : TorreNexComponent() {
            // Built once when create runs, so repository() returns the same instance on every call
            // to that component.
            private val repository = EvmeTraServiceImpl(slqDriver,
                AppModule.provideRetrofit(okHttpClient, baseEnvironmentUrl, AppModule.provideMoshi()).create(EvmeTraApi::class.java), localeObserver)
            override fun repository(): TorreNexRepository = repository
        }
    }
}
