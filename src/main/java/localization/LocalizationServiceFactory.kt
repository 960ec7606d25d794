/*
 * Builds a LocalizationServiceFactory from an HTTP client, a base environment URL and a locale
 * source. The companion's create hands all three to the Factory returned by
 * LocalizationServiceFactoryProvider.get().
 */
package localization

import app.payment3.LocaleSource
import okhttp3.HttpUrl
import okhttp3.OkHttpClient

public abstract class LocalizationServiceFactory {
    public abstract fun getService(): LocalizationService

    public interface Factory {
        public abstract fun create(okHttpClient: OkHttpClient, baseEnvironmentUrl: HttpUrl, localeObserver: LocaleSource): LocalizationServiceFactory
    }

    public companion object {
        public fun create(okHttpClient: OkHttpClient, baseEnvironmentUrl: HttpUrl, localeObserver: LocaleSource): LocalizationServiceFactory {
            return LocalizationServiceFactoryProvider.get().create(okHttpClient, baseEnvironmentUrl, localeObserver)
        }
    }
}
