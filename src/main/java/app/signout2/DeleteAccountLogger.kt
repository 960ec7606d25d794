package app.signout2

/**
 * Module-internal logger, used when the delete-account API call throws.
 */
internal val logger = nu.c_2.a { }
