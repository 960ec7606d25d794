/*
 * Holds a second shared KLogger, used by the broadcast receiver below.
 */
package journey2

import mu.KLogger
import mu.KotlinLogging

object DeferredLoggerHolderAlt {
    val logger: KLogger = KotlinLogging.logger {}
}
