/*
 * Builds a DorronoConfig from fixed gateway and organization strings.
 */
package app.di.module

import app.dorrono.DorronoConfig

object DorronoConfigProvider {

    fun createConfig(): DorronoConfig = DorronoConfig(
            gateway = "YOUR_DORRONO_GATEWAY_ID",
            organization = "welriro"
    )
}
