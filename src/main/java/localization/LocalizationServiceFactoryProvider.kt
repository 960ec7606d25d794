/*
 * Builds by hand the factory that LocalizationServiceFactory.create asks for. Each create call
 * makes one LocalizationRepository, which reads the current locale through the given LocaleSource
 * and sends its calls through a Retrofit client built from the given OkHttp client, base URL and
 * the app's Moshi.
 */
package localization

import app.di2.AppModule
import com.velrilia.mobility.app.l10n.data.api.LocalizationApi
import l10n.localization.LocalizationRepository

/** The component [LocalizationServiceFactory.create] asks for (Dagger would generate it): server translations over the app's Retrofit. */
internal object LocalizationServiceFactoryProvider {
    fun get(): LocalizationServiceFactory.Factory = object : LocalizationServiceFactory.Factory {
        override fun create(okHttpClient: okhttp3.OkHttpClient, baseEnvironmentUrl: okhttp3.HttpUrl, localeObserver: app.payment3.LocaleSource) =
            object : LocalizationServiceFactory() {
                // Built once when the factory object is created, so every getService call on it
                // returns this same repository.
                private val service = LocalizationRepository(localeObserver,
                    AppModule.provideRetrofit(okHttpClient, baseEnvironmentUrl, AppModule.provideMoshi()).create(LocalizationApi::class.java))
                override fun getService(): LocalizationService = service
            }
    }
}
