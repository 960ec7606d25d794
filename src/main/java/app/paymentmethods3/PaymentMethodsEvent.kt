/*
 * Inputs for the payment methods store's send call; the favourite and delete events carry the
 * method's Long identifier.
 */
package app.paymentmethods3

sealed interface PaymentMethodsEvent {

    data object Sync : PaymentMethodsEvent

    data object AddPaymentMethod : PaymentMethodsEvent

    data object AddFunds : PaymentMethodsEvent

    data class SetPaymentMethodAsFavorite(
        val paymentMethodId: Long
    ) : PaymentMethodsEvent

    data class DeletePaymentMethod(
        val paymentMethodId: Long
    ) : PaymentMethodsEvent
}
