/*
 * Supplies the single KotlinLogging logger that both repository caches receive.
 */
package provider.lookup

import mu.KLogger
import mu.KotlinLogging

internal object ProviderSingleton {

    private val providerLazy: KLogger = KotlinLogging.logger {
        createDefaultProvider()
    }

    fun getLazy(): KLogger {
        return providerLazy
    }

    private fun createDefaultProvider() {
    }
}
