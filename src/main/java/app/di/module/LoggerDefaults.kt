package app.di.module

import nu.a_2
import nu.c_2

/**
 * Shared logger for this package, kept internal to the module.
 */
private val logger = c_2.a {}

internal fun getLogger(): a_2 = logger
