/*
 * Holds one shared KotlinLogging logger for the push handling code.
 */
package app.ondemand.push

import mu.KLogger
import mu.KotlinLogging

internal object PushLogger {

    val logger: KLogger = KotlinLogging.logger {}

}
