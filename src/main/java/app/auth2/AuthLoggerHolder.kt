package app.auth2

import nu.c_2

/**
 * Top-level value, created once and shared across this package file.
 */
val logger = c_2.a {}
