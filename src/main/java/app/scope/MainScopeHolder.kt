package app.scope

import nu.c_2

/**
 * Top-level value, created once when first used and then shared.
 */
val mainScopeLogger = c_2.a {}
