/*
 * Holds the shared logger used by the grid locator search.
 */
package app.maps.locator

import mu.KLogger
import mu.KotlinLogging

object GridLogger {
    val logger: KLogger = KotlinLogging.logger { }
}
