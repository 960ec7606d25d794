/*
 * Wraps one checkout state in the model a view renders. The states cover Google Pay availability,
 * an amount ready to pay, a placed order or a payment-only result, and network, generic, token or
 * order-placement failures.
 */
package app.checkout.googlepay

import app.model.Money
import app.order.PlaceOrder
import app.order2.PlaceOrderException as PlaceOrderError

internal data class GooglePayUiModel(
    val state: GooglePayState
) {
    /**
     * Includes states determining how a checkout looks and behaves.
     */
    sealed class GooglePayState {
        data object GooglePayUnavailable : GooglePayState()
        data object GooglePayAvailabilityStateUnknown : GooglePayState()
        /**
         * Carries the order total and currency once Google Pay reports ready.
         */
        data class GooglePayDataReady(val amount: Money) : GooglePayState()

        data class CheckoutSuccess(val orderId: Long, val placeOrder: PlaceOrder) : GooglePayState()
        /**
         * Holds the signed token fields and billing entries when no order is placed.
         */
        data class CheckoutSuccessWithPaymentOnly(val paymentInfo: Map<String, String>) : GooglePayState()

        data object CheckoutErrorNetwork : GooglePayState()
        data object CheckoutErrorGeneric : GooglePayState()
        data object GooglePayDataTokenNotFound : GooglePayState()
        data class CheckoutPlaceOrderError(val placeOrderError: PlaceOrderError) : GooglePayState()
    }
}
