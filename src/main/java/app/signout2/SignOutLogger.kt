package app.signout2

/**
 * Module-internal logger, used when the sign-out API call throws.
 */
internal val signOutLogger = nu.c_2.a { }
