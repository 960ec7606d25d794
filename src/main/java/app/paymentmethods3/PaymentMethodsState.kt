package app.paymentmethods3

import app.payment.PaymentMethod

/**
 * Represents the current state of the Payment Methods UI.
 *
 * Holds the loading state, a list of payment methods, and
 * whether the add funds button is hidden.
 */
data class PaymentMethodsState(
    val loading: Boolean,
    val paymentMethods: List<PaymentMethod>?,
    val hideAddFundsButton: Boolean
)
