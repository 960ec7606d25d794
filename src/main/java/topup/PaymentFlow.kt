package topup

import app.model.CardRegistrationInfo
import app.model.Money
import java.util.UUID
import kotlinx.coroutines.flow.StateFlow

/**
 * One top-up order being paid: its state and the inputs the payment waits for. No file held this
 * type: written from its callers (SubmittableOrderDecorator implements it; TopUpOrderServiceImpl,
 * checkout/CheckoutOrderViewModel and the top-up coroutines use it), only the members they use.
 */
interface PaymentFlow {
    val id: UUID
    val state: StateFlow<PaymentState>

    /** Starts placing the order (from its initial or error state); else PlacementResult.CanNotBePlaced. */
    suspend fun submitOrder(): Any

    suspend fun providePIN(pin: String)

    suspend fun provideGooglePayPayment(paymentInfo: Map<String, String>)

    suspend fun provideUnstoredCardPaymentDoneNotification()

    sealed class PaymentState {
        sealed class ActiveState : PaymentState() {
            data object InitialState : ActiveState()
            data object PlacingOrderState : ActiveState()
            data object OrderPlacedState : ActiveState()
            data class PinRequiredState(val wrongPin: Boolean) : ActiveState()
            data class GooglePayRequiredState(val amount: Money) : ActiveState()
            data class UnstoredCardRequiredState(val cardRegistrationInfo: CardRegistrationInfo) : ActiveState()
            data class ErrorState(val reason: Throwable) : ActiveState()
        }

        sealed class FinishedState : PaymentState() {
            data class SuccessResult(val order: TopUpOrder) : FinishedState()
            data object ErrorResult : FinishedState()
            data object UnknownResult : FinishedState()
        }
    }
}
