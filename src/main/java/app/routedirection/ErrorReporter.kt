package app.routedirection

import nu.c_2

/**
 * Logger for this package.
 */
val logger = c_2.a { }
