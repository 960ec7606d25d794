/*
 * Sets an Accept-Language header on every outgoing OkHttp request, built from the application's
 * current configuration locales. intercept asks buildAcceptLanguage for the value. That method
 * compares the hash of the locale list with the hash stored in an atomic cache and formats the
 * header again only when they differ, then stores the new pair. Formatting gives each locale a
 * quality weight that falls with its position in the list.
 */
package app.network.headers

import android.app.Application
import androidx.core.os.ConfigurationCompat
import androidx.core.os.LocaleListCompat
import java.io.IOException
import java.util.Locale
import java.util.concurrent.atomic.AtomicReference
import okhttp3.Interceptor
import okhttp3.Response

@Suppress("MagicNumber")
class AcceptLanguageInterceptor(private val application: Application) : Interceptor {
    /**
     * Holds the last locale-list hash together with its formatted header. It starts as null, so
     * the first request always formats the header.
     */
    private var localeCache = AtomicReference<LocaleListHashAndLanguageHeader?>(null)

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        // header() replaces any Accept-Language value the request already has instead of adding a
        // second one.
        val updatedRequest = chain.request().newBuilder().header(
            ACCEPT_LANGUAGE_HEADER_NAME,
            buildAcceptLanguage(),
        ).build()
        return chain.proceed(updatedRequest)
    }

    private fun buildAcceptLanguage(): String {
        // The locales are read on every request, so a locale change made while the app runs is
        // picked up on the next call.
        val localeList = ConfigurationCompat.getLocales(application.resources.configuration)
        val cache = localeCache.get()
        val languageHeaderValue = if (cache != null && cache.localeListHash == localeList.hashCode()) {
            //  Re-use cached value
            cache.languageHeaderValue
        } else {
            // If two threads miss the cache at the same time, both format the header and both
            // store it, and the later set wins.
            formatLanguageHeader(localeList).also {
                //  Cache computed value to reduce internal loop calls
                cacheLocales(localeList, it)
            }
        }
        return languageHeaderValue
    }

    private fun  cacheLocales(localeList: LocaleListCompat, languageHeaderValue: String) {
        localeCache.set(
            LocaleListHashAndLanguageHeader(
                localeListHash = localeList.hashCode(),
                languageHeaderValue = languageHeaderValue,
            )
        )
    }

    private fun  formatLanguageHeader(localeList: LocaleListCompat): String {
        // For example, the list [en-US, fr-FR] gives "en-US;q=1.00,fr-FR;q=0.50", and a third
        // entry would get q=0.33. Locale.US keeps the decimal point a dot whatever the default
        // locale is. A null entry is dropped but still uses up its index, and an empty list gives
        // an empty string.
        return (0 until localeList.size())
            .mapNotNull { localeIndex: Int ->
                val locale = localeList.get(localeIndex)
                // 2 digit quality value answer eg q=1.00 roughly based on index
                locale?.toLanguageTag()?.plus(";q=${String.format(Locale.US, "%.2f", 1F/(localeIndex+1F))}")
            }.joinToString(",")
    }

    /**
     * Keeps the hash and the header in one object, so the AtomicReference always replaces both
     * together.
     */
    data class LocaleListHashAndLanguageHeader(
        val localeListHash: Int,
        val languageHeaderValue : String,
    )

    private companion object {
        const val ACCEPT_LANGUAGE_HEADER_NAME = "Accept-Language"
    }
}
