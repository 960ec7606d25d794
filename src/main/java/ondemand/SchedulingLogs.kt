package ondemand

import nu.a_2
import nu.c_2

/**
 * This logger is shared by the package. The view model logs lookup failures and every state change
 * through it.
 */
internal val logger: a_2 = c_2.a {}
