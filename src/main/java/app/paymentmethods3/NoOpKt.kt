package app.paymentmethods3

import nu.c_2

val noOpAction = c_2.a { noOp() }

/**
 * Does nothing and returns Unit, so the wrapped lambda has no side effect.
 */
private fun noOp() = Unit
