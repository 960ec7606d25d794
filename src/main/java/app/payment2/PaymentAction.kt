/*
 * Closed set of payment-screen actions as a sealed interface, so an exhaustive when over it can
 * cover every case.
 */
package app.payment2

import app.model.Money

sealed interface PaymentAction {

    data object RefreshPaymentMethods : PaymentAction

    data class ToggleSelection(
        val paymentMethodIdentifier: Long,
    ) : PaymentAction

    data object AttemptToBuy : PaymentAction

    /**
     * Amount may be null, and the flag separates typing from other changes.
     */
    data class AmountChanged(
        val paymentMethodIdentifier: Long,
        val amount: Money?,
        val isUserInsertingAmount: Boolean
    ) : PaymentAction

    data object AttemptToAddCard : PaymentAction
}
