package ticket.cache

import nu.a_2
import nu.c_2

/**
 * Logger used by TicketDbCache to report failed batch inserts.
 */
object  TicketLogger {
    val logger: a_2 = c_2.a {}

}
