/*
 * Resolves the Dorrono configuration: the injected one if present, else a built-in default.
 */
package app.dorrono.di

import app.dorrono.DorronoConfig
import com.google.common.base.Optional

abstract class DorronoConfigHolder {

    companion object {
        /**
         * The default is constructed eagerly on every call.
         */
        fun resolveConfig(appElertsconfig: Optional<DorronoConfig>): DorronoConfig = appElertsconfig.or(
            DorronoConfig(
                apiKey = "YOUR_DORRONO_API_KEY",
                productKey = "acme-transit"
            )
        )
    }

}
