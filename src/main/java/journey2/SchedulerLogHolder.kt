package journey2

/**
 * Logger for the scheduling code in this package.
 */
internal val schedulerLogger = nu.c_2.a {}
