package app.search.stop

import nu.c_2

/**
 * Logger of this package.
 */
internal val logger = c_2.a {}
