package app.paymentmethods

import nu.c_2

internal object PaymentMethodsModule {
    /**
     * Shared logger for the payment-methods code; the repository passes it to its store.
     */
    val logger = c_2.a.a {}
}
