/*
 * One-off outcomes for the payment methods screen: seven standalone outcomes (navigation targets
 * and a successful removal) plus removal failures grouped under RemovalBlocked.
 */
package app.paymentmethods3

sealed interface PaymentMethodsEffect {

    data object NavigateToAddFundsWithCashOption : PaymentMethodsEffect

    data object NavigateToAddPaymentMethod : PaymentMethodsEffect

    data object NavigateToPaymentOptions : PaymentMethodsEffect

    data object NavigateToSetAccountPin : PaymentMethodsEffect

    data object NavigateToSignUp : PaymentMethodsEffect

    data object NavigateToTopUp : PaymentMethodsEffect

    data object PaymentMethodRemoved : PaymentMethodsEffect

    /**
     * Because this is sealed, a when over its three reasons is exhaustive without an else branch.
     */
    sealed class RemovalBlocked : PaymentMethodsEffect {

        data object PaymentMethodCanNotBeRemovedDueToAutoload : RemovalBlocked()

        data object Generic : RemovalBlocked()

        data object Network : RemovalBlocked()
    }
}
