package app.network6

import nu.c_2

/**
 * Logger used in this package to record each network status change.
 */
val logger = c_2.a { }
