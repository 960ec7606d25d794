/*
 * Holds one shared KotlinLogging logger that the cache classes log through.
 */
package ticket.cache

import mu.KLogger
import mu.KotlinLogging

object  CacheLogger {

    val logger: KLogger = KotlinLogging.logger {}
}
