package app.map2

import nu.c_2

/**
 * This is created once when this file's class loads; it is public, unlike logger.
 */
val tracer = c_2.a {}
