package journey2

/**
 * Logger for the notification code in this package.
 */
internal val notifierLogger = nu.c_2.a {}
