package account2

import nu.a_2
import nu.c_2

/**
 * A top-level value, created once and shared across the account2 package.
 */
val accountLogger: a_2 = c_2.a {}
