package app.confirmation.ui

import nu.c_2

/**
 * Shared logger. The view model sends state changes here at debug level.
 */
internal val appLogger = c_2.a { }
