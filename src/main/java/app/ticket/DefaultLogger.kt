package app.ticket

import nu.a_2
import nu.c_2

/**
 * File-private, so it does not clash with the same-named logger in TicketFilters.kt.
 */
private val logger: a_2 = c_2.a { }
