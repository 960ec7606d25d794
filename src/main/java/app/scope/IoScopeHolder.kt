package app.scope

import nu.c_2

/**
 * Top-level value, created once when first used and then shared.
 */
val ioScopeLogger = c_2.a {}
