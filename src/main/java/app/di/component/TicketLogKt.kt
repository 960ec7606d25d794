package app.di.component

import nu.a_2
import nu.c_2

/**
 * Private, so only code in this file can use this logger.
 */
private val logger: a_2 = c_2.a {
}
