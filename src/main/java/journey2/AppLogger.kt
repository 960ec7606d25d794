package journey2

/**
 * Shared top-level instance used by the step mapper in this package.
 */
val appLogger = nu.c_2.a { }
