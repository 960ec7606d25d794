/*
 * Holds the logger that records failed ticket batch inserts.
 */
package ticket.cache

import mu.KLogger
import mu.KotlinLogging

object  TicketLogger {
    val logger: KLogger = KotlinLogging.logger {}

}
