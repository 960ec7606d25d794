package app.journey4

import nu.c_2

/**
 * A package-level logger, used here for the marker's init and icon messages.
 */
val logger = c_2.a { }
