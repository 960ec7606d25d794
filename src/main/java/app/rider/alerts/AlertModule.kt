/*
 * Holds one shared KotlinLogging logger for the alerts package.
 */
package app.rider.alerts

import mu.KotlinLogging

object AlertModule {
    val logger = KotlinLogging.logger {}
}
