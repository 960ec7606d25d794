package app.carousel.tickets

import nu.c_2

/**
 * The companion of HomeController logs through this package-level logger.
 */
val lazyLogger = c_2.a {}
