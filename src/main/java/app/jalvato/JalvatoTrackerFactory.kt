/*
 * Builds the deeplink handler from optional configuration.
 */
package app.jalvato

import android.app.Application
import app.deeplink.DeeplinkHandler
import app.deeplink2.JalvatoDeeplinkHandler
import config.JalvatoConfig

internal object JalvatoTrackerFactory {

    /**
     * Returns null without a config; otherwise passes the config's app name, SDK token and link
     * domain to the handler.
     */
    fun createTracker(application: Application, jalvatoConfig: JalvatoConfig?): DeeplinkHandler? = let {
        jalvatoConfig?.let { JalvatoDeeplinkHandler(application, it.appName, it.sdkToken, it.linkDomain) }
    }

}
