package app.agreement.keys

import nu.a_2
import nu.c_2

/**
 * One logger shared by all files in this package.
 */
internal val logger: a_2 = c_2.a {}
