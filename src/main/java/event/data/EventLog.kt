/*
 * Holds the single logger shared by the event data classes.
 */
package event.data

import mu.KLogger
import mu.KotlinLogging

internal object EventLog {
    val logger: KLogger = KotlinLogging.logger { }
}
