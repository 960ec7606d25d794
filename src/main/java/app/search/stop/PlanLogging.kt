package app.search.stop

import nu.c_2

/**
 * Private, so only code in this file can use it.
 */
private val logger = c_2.a.a {}
