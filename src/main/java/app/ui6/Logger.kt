package app.ui6

import nu.a_2
import nu.c_2

/**
 * Logger shared by this package.
 */

internal val logger: a_2 = c_2.a.a {
}

/**
 * Every caller gets the same package-level instance. (JVM name apart from the property's getter.)
 */
@JvmName("packageLogger")
fun getLogger(): a_2 = logger
