package app.login2

import nu.c_2

/**
 * One logger shared by every file in this package.
 */
val logger = c_2.a {}
