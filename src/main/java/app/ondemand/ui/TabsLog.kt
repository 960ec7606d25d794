package app.ondemand.ui

import nu.c_2

/**
 * Shared logger for this package, used by PageAdapter's routing messages.
 */
internal val logger = c_2.a { }
