package ui.peek

import nu.c_2

/**
 * A top-level value, created once when this file's class initialises.
 */
val lazyUnit = c_2.a {}
