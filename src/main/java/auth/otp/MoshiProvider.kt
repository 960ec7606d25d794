package auth.otp

import com.squareup.moshi.Moshi
import java.util.Date
import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter

/**
 * Singleton provider for Moshi instance.
 * Ensures thread-safe initialization.
 */
class MoshiProvider {
    companion object {
        /**
         * lazy is synchronized by default, so createMoshi runs only once.
         */
        private val moshiLazy = lazy {
            createMoshi()
        }

        /**
         * Returns the singleton [Moshi] instance.
         */
        val moshi: Moshi by moshiLazy

        /**
         * nullSafe passes null Dates through without calling Rfc3339DateJsonAdapter.
         */
        private fun createMoshi(): Moshi = Moshi.Builder()
            .add(Date::class.java, Rfc3339DateJsonAdapter().nullSafe())
            .build()
    }
}
