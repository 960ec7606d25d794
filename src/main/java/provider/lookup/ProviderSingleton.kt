package provider.lookup

import nu.a_2
import nu.c_2

/**
 * Both ProviderRepository caches get this same instance from getLazy.
 */
internal object ProviderSingleton {

    private val providerLazy: a_2 = c_2.a {
        createDefaultProvider()
    }

    fun getLazy(): a_2 {
        return providerLazy
    }

    private fun createDefaultProvider() {
    }
}
