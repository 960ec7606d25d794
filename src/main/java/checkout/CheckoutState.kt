/*
 * Models checkout as a closed set of states. Outcome subtypes are results the flow can reach, from
 * Loading through Success or Error. The other subtypes carry input back into the flow: an order id
 * to place, Google Pay fields, a finished card entry or a PIN.
 */
package checkout

import app.model.CardRegistrationInfo
import app.model.Money
import topup.TopUpOrder
import java.util.UUID

sealed class CheckoutState {

    sealed class Outcome : CheckoutState() {
        data object Loading : Outcome()
        data object RequirePin : Outcome()
        data class RequireGooglePay(val money: Money) : Outcome()
        /**
         * Pairs the order id with the data needed to register a card that is not yet stored.
         */
        data class RequireUnstoredCard(
            val orderId: UUID,
            val cardRegistrationInfo: CardRegistrationInfo
        ) : Outcome()

        data class Error(val reason: Throwable) : Outcome()
        data class Success(val order: TopUpOrder) : Outcome()
        data object Unknown : Outcome()
    }

    data class PlaceOrder(val orderId: UUID) : CheckoutState()
    data class ProvideGooglePayInfo(val paymentInfo: Map<String, String>) : CheckoutState()

    data object ProvideUnstoredCardDone : CheckoutState()

    data class ProvidePin(val pin: String) : CheckoutState() {
        // CheckoutOrderViewModel logs every action; the PIN stays out of the text.
        override fun toString() = "ProvidePin(pin=****)"
    }
}
