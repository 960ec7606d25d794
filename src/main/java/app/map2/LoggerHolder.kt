package app.map2

import nu.c_2

/**
 * This is a package-internal logger, created once when this file's class loads.
 */
internal val logger = c_2.a {}
