/*
 * Holds a single shared logger for event-related messages.
 */
package app.maps.locator

import mu.KLogger
import mu.KotlinLogging

object EventLogger {
    val logger: KLogger = KotlinLogging.logger { }
}
