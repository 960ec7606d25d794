package app.auth2

import nu.c_2

/**
 * A package-level logger, used by the mapping functions in CognitoAuthImpl's companion.
 */
val logger = c_2.a { createLogger() }

private fun createLogger() = Unit
