package app.tickets.select

import nu.c_2

/**
 * Shared within this package; the ticket store sends each state change here at debug level.
 */
internal val logger = c_2.a { }
