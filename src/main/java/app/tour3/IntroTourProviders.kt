package app.tour3

import nu.c_2

/**
 * Top-level public value that any file importing it can use.
 */
val introTourLogger = c_2.a.a {}
