package localization

import nu.a_2
import nu.c_2

/**
 * Does nothing; it exists only to be passed as the initializer.
 */
private fun onInit() = Unit

/**
 * Module-wide instance created from an empty initializer lambda.
 */
public val initSignal: a_2 = c_2.a(::onInit)
