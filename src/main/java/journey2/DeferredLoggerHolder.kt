/*
 * Holds one shared KLogger created through KotlinLogging for this package.
 */
package journey2

import mu.KLogger
import mu.KotlinLogging

object DeferredLoggerHolder {
    val logger: KLogger = KotlinLogging.logger {}
}
