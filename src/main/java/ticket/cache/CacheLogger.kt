package ticket.cache

import nu.a_2
import nu.c_2

/**
 * Logger used by TicketValidationObjectsDBCache for reads, writes and clears.
 */
object  CacheLogger {

    val logger: a_2 = c_2.a {}
}
