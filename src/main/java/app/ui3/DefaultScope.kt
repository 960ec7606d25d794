package app.ui3

import nu.a_2
import nu.c_2

/**
 * File-private, so only code in this file can reach this scope.
 */
private val scope: a_2 = c_2.a {}
