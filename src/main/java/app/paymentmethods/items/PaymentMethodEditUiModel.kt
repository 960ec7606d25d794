package app.paymentmethods.items

import app.payment.PaymentMethod

/**
 * Represents a UI model for the edit payment method screen.
 * @param paymentMethod The payment method associated with the UI model.
 * @param state The current state of the UI model.
 */
data class PaymentMethodEditUiModel(val paymentMethod: PaymentMethod?, val state: Int) {
    /**
     * Empty companion so extensions can be declared on PaymentMethodEditUiModel.Companion.
     */
    companion object
}
