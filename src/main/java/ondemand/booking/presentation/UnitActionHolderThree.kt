package ondemand.booking.presentation

import nu.c_2

/**
 * File-private logger, shared by all declarations in this file only.
 */
private val logger = c_2.a {}
