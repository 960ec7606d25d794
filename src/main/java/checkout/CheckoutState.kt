package checkout

import app.model.CardRegistrationInfo
import app.model.Money
import topup.TopUpOrder
import java.util.UUID

sealed class CheckoutState {

    /**
     * Nested under Outcome so a when over Outcome stays exhaustive without listing the request
     * cases below.
     */
    sealed class Outcome : CheckoutState() {
        data object ShowLoading : Outcome()
        data object RequirePIN : Outcome()
        data class RequireGooglePayPayment(val money: Money) : Outcome()
        data class RequireUnstoredCardPayment(
            val orderId: UUID,
            val cardRegistrationInfo: CardRegistrationInfo
        ) : Outcome()

        data class PlaceOrderError(val reason: Throwable) : Outcome()
        data class CheckoutSuccess(val order: TopUpOrder) : Outcome()
        data object CheckoutStateUnknown : Outcome()
    }

    data class PlaceOrder(val orderId: UUID) : CheckoutState()
    data class ProvideGooglePayPaymentInfo(val paymentInfo: Map<String, String>) : CheckoutState()

    /**
     * Carries no data, so one shared object serves every notification.
     */
    data object ProvideUnstoredCardPaymentDoneNotification : CheckoutState()

    data class ProvidePIN(val pin: String) : CheckoutState()
}
