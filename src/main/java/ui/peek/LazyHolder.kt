package ui.peek

import nu.c_2

/**
 * A top-level value, created once when this file's class initialises.
 */
val logger = c_2.a {}
