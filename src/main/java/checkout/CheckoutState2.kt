/*
 * Models where a checkout stands: finished with a top-up order, failed for a generic, limit or
 * order-state reason, unknown, or waiting on an unstored card, a PIN or a Google Pay charge of a
 * given amount.
 */
package checkout

import app.model.CardRegistrationInfo
import app.model.Money
import app.order2.OrderStateDetails
import topup.TopUpOrder

sealed class CheckoutState2 {
    data class CheckoutSuccess(
        val order: TopUpOrder,
    ) : CheckoutState2()

    sealed class CheckoutError : CheckoutState2() {
        data object GenericError : CheckoutError()
        data object MaxRegisterCardFailedLimitReached : CheckoutError()
        data object MaxFailedPaymentsLimitReached : CheckoutError()
        /**
         * The only error case that carries the order and its state details.
         */
        data class OrderStateFailed(
            val order: TopUpOrder,
            val orderStateDetails: OrderStateDetails,
        ) : CheckoutError()

    }

    data object CheckoutStateUnknown : CheckoutState2()

    data class RequiringUnstoredCardPayment(
        val cardRegistrationInfo: CardRegistrationInfo,
    ) : CheckoutState2()

    data object RequiringPin : CheckoutState2()

    data class RequiringGooglePayPayment(
        val money: Money
    ) : CheckoutState2()
}
