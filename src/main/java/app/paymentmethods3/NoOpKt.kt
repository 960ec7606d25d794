/*
 * Declares the logger that PaymentMethodsPresenter uses for debug output of pin-check results.
 */
package app.paymentmethods3

import mu.KotlinLogging

val noOpAction = KotlinLogging.logger { noOp() }

private fun noOp() = Unit
