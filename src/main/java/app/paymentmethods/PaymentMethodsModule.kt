/*
 * Holds the one logger shared by this package's payment-method code.
 */
package app.paymentmethods

import mu.KotlinLogging

internal object PaymentMethodsModule {
    val logger = KotlinLogging.logger {}
}
