package app.nearby

import nu.c_2

/**
 * Private to this file, so it is not visible elsewhere in the package.
 */
private val logger = c_2.a.a {}
