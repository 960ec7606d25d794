package app.norretor.sheet

import nu.c_2

/**
 * Shared logger for this package, used by the router-based bottom sheet manager.
 */
val logger = c_2.a { }
