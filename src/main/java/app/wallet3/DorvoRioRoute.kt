/*
 * Navigation target for the DorvoRio list route. Its template holds a legacyEnabled query
 * placeholder, and the companion's Bundle extensions write and read that flag.
 */
package app.wallet3

import android.os.Bundle
import navigation2.NavDirections

class DorvoRioRoute : NavDirections {

    override val destination: String = ROUTE
    override val arguments: Bundle? = null

    companion object {
        const val ROUTE = "wallet/dorvorio/list?legacyEnabled={legacyEnabled}"

        /**
         * Only ever stores true. Leaving the key out means false when it is read.
         */
        internal fun Bundle.setLegacyEnabled() = putBoolean(LEGACY_ENABLED, true)

        internal fun Bundle.getLegacyEnabled(): Boolean = getBoolean(LEGACY_ENABLED, false)

        private const val LEGACY_ENABLED = "legacyEnabled"
    }
}
