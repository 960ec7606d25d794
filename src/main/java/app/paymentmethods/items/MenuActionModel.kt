package app.paymentmethods.items

import app.payment.PaymentMethod

/**
 * A MenuActionModel is a data class that encapsulates the PaymentMethod and an action to be performed on it.
 */
data class MenuActionModel(
    val paymentMethod: PaymentMethod,
    val action: Int
) {
    /**
     * Empty companion so extensions can be declared on MenuActionModel.Companion.
     */
    companion object
}
