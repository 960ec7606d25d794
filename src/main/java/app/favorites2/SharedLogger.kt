package app.favorites2

import nu.c_2

/**
 * One file-level logger shared by the classes in this package.
 */
val logger = c_2.a {}
