/*
 * Moves a top-up order through payment states published on a StateFlow. submitOrder or a provide
 * call sets PlacingOrderState and launches resumePlacingOrder on appScope. That coroutine checks
 * whether a PIN or Google Pay data is needed, fetches and stores an order token, and lets the
 * subclass place the order. Once placed, it clears the pin, removes the stored order and polls the
 * remote state until a FinishedState is emitted. The pin and the order's payment fields are
 * written by the provide calls and read later by the launched coroutine.
 */
package topup

import app.account4.AccountRepository
import retry2.Result
import com.github.michaelbull.retry.context.retryStatus
import com.github.michaelbull.retry.policy.constantDelay
import com.github.michaelbull.retry.policy.limitAttempts
import com.github.michaelbull.retry.policy.plus
import com.github.michaelbull.retry.retry
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import app.order2.OrderRepository
import app.order2.OrderState
import app.orders2.OrderRepository as OrderStorage
import topup.PaymentFlow.PaymentState
import java.util.UUID
import kotlin.coroutines.coroutineContext

/**
 * Subclasses supply only placement and final polling; the step order before and after them is
 * fixed here.
 */
abstract class SubmittableOrderDecorator(
    private val topUpOrder: TopUpOrder,
    private val orderService: OrderRepository,
    private val accountService: AccountRepository,
    private val orderRepository: OrderStorage,
    private val appScope: CoroutineScope,
) : PaymentFlow {

    /**
     * While non-null, askForPin reports no PIN needed, so setting it lets a paused flow continue;
     * it is cleared only after OrderPlacedState.
     */
    var pin: String? = null
        private set

    private val mutableState = MutableStateFlow<PaymentState>(PaymentState.ActiveState.InitialState)
    override val state: StateFlow<PaymentState> = mutableState.asStateFlow()
    override val id: UUID = topUpOrder.orderId
    open val paymentMethod = topUpOrder.paymentMethod
    open val paymentDetails = topUpOrder.amount

    override suspend fun provideUnstoredCardPaymentDoneNotification() {
        mutableState.emit(PaymentState.ActiveState.PlacingOrderState)
        when (paymentMethod) {
            is OrderPaymentMethod.UnstoredCard -> {
                (paymentMethod as OrderPaymentMethod.UnstoredCard).paymentProvided = true
                // Persists the order after the payment flag is set, before placement resumes.
                storeTopUpOrder()
                // Runs in appScope so placement outlives the caller; this method returns while the
                // work continues.
                appScope.launch { resumePlacingOrder() }
            }

            else -> {
                // Nothing is launched on a method mismatch; the flow rests in ErrorState, from
                // which submitOrder may start again.
                val exception: Exception =
                    Exception("Providing unstored card payment information to an order that has payment method: $paymentMethod")
                LOGGER.error(exception) {}
                mutableState.emit(PaymentState.ActiveState.ErrorState(exception))
            }
        }
    }

    override suspend fun provideGooglePayPayment(paymentInfo: Map<String, String>) {
        mutableState.emit(PaymentState.ActiveState.PlacingOrderState)
        when (paymentMethod) {
            is OrderPaymentMethod.GooglePay -> {
                (paymentMethod as OrderPaymentMethod.GooglePay).googlePayPaymentInfo = paymentInfo
                storeTopUpOrder()
                appScope.launch { resumePlacingOrder() }
            }

            else -> {
                val exception: Exception =
                    Exception("Providing google pay information to an order that has payment method: $paymentMethod")
                LOGGER.error(exception) {}
                mutableState.emit(PaymentState.ActiveState.ErrorState(exception))
            }
        }
    }

    override suspend fun providePIN(pin: String) {
        mutableState.emit(PaymentState.ActiveState.PlacingOrderState)
        this.pin = pin
        // The pin is not checked here; the relaunched resumePlacingOrder sees it as non-null and
        // skips the PIN step.
        appScope.launch { resumePlacingOrder() }
    }

    override suspend fun submitOrder(): Any {
        val currentState = mutableState.value
        // Only InitialState or ErrorState may start placement. For example, during
        // PinRequiredState this returns CanNotBePlaced(PinRequiredState), and the caller must use
        // providePIN instead.
        if (currentState !is PaymentState.ActiveState.InitialState && currentState !is PaymentState.ActiveState.ErrorState) {
            return PlacementResult.CanNotBePlaced(currentState)
        }
        mutableState.emit(PaymentState.ActiveState.PlacingOrderState)
        appScope.launch { resumePlacingOrder() }
        return PlacementResult.Placed
    }

    suspend fun storeTopUpOrder() {
        orderRepository.updateOrder(topUpOrder)
    }

    fun isGooglePayWithoutCards(): Boolean {
        val googlePayment =
            topUpOrder.paymentMethod as? OrderPaymentMethod.GooglePay ?: return false
        // True only for Google Pay with an empty info map, meaning the payment data has not been
        // provided yet.
        return googlePayment.googlePayPaymentInfo.isEmpty()
    }

    // Check the pin requirement and attempt placing the order.
    private suspend fun resumePlacingOrder() {
        val pinRequirementResult: Result<Boolean> = askForPin()
        val pinRequirement = when (pinRequirementResult) {
            is Result.Success -> pinRequirementResult.value
            is Result.Failure -> {
                mutableState.emit(PaymentState.ActiveState.ErrorState(pinRequirementResult.exception))
                return
            }
        }
        val pinState: PaymentState? =
            if (pinRequirement) PaymentState.ActiveState.PinRequiredState(false) else null
        if (pinState != null) {
            mutableState.emit(pinState)
            return
        }

        // Checked after the PIN step, so a Google Pay order asks for its payment data only once no
        // PIN is required.
        if (isGooglePayWithoutCards()) {
            mutableState.emit(PaymentState.ActiveState.GooglePayRequiredState(paymentDetails.toMoney()))
            return
        }

        val orderToken = createOrderToken()
        when (orderToken) {
            is Result.Success -> {
                // The token is saved and persisted before placement because pollRemoteState
                // requires it to be non-null.
                topUpOrder.orderToken = orderToken.value
                storeTopUpOrder()
            }

            is Result.Failure -> {
                mutableState.emit(PaymentState.ActiveState.ErrorState(orderToken.exception))
                return
            }
        }

        // Attempt placing the order
        val placementState = placeTopUpOrder()

        // Every placement result is published, but only OrderPlacedState goes on to cleanup and
        // polling.
        mutableState.emit(placementState)

        when (placementState) {
            is PaymentState.ActiveState.OrderPlacedState -> {}
            else -> return
        }

        // Clear the pin once the order is placed.
        pin = null

        // Remove the stored order once it is placed.
        orderRepository.removeOrder(topUpOrder.orderId)
        // The stored order is already removed, so a failed poll cannot restore it.
        pollRemoteState()
    }

    private suspend fun pollRemoteState() {

        // Poll until the order reaches a terminal state; fall back to UNKNOWN on failure.
        val orderState = try {
            // Allows at most 5 attempts with 5000 ms between them. A non-terminal state throws to
            // force another try, and once the attempts run out the catch yields UNKNOWN.
            retry(constantDelay(5_000L) + limitAttempts(5)) {
                val attempt = coroutineContext.retryStatus.attempt
                LOGGER.debug { "getOrderState called with attempt $attempt" }
                // A missing token throws like any other failure and so ends in UNKNOWN.
                val orderToken = requireNotNull(topUpOrder.orderToken)
                val result = orderService.getOrderState(orderToken).await()
                val details = when (result) {
                    is Result.Success -> result.value
                    is Result.Failure -> throw result.exception
                }
                if (OrderState.isTerminal(details.state)) {
                    details.state
                } else {
                    throw Exception()
                }
            }
        } catch (t: Exception) {
            OrderState.UNKNOWN
        }

        // COMPLETED and UNKNOWN, including a timed-out poll, are both passed to the subclass's
        // pollTopUpOrder. REFUNDED, FAILED and CANCELLED end as ErrorResult.
        val finalState = when (orderState) {
            OrderState.SUBMITTED, OrderState.PROCESSING, OrderState.OPEN -> {
                // The retry block returns only terminal states, so reaching this branch is logged
                // as an error.
                val exception = Exception("Order state $orderState should not reach here.")
                LOGGER.error(exception) {}
                PaymentState.FinishedState.ErrorResult
            }

            OrderState.COMPLETED, OrderState.UNKNOWN -> {
                pollTopUpOrder()
            }

            OrderState.REFUNDED, OrderState.FAILED, OrderState.CANCELLED -> {
                PaymentState.FinishedState.ErrorResult
            }
        }
        mutableState.emit(finalState)
    }

    /**
     * Places the order and returns the resulting state.
     */
    abstract suspend fun placeTopUpOrder(): PaymentState

    private suspend fun askForPin(): Result<Boolean> {
        // Only CreditCard and Credits payments can require a PIN.
        when (topUpOrder.paymentMethod) {
            is OrderPaymentMethod.CreditCard, is OrderPaymentMethod.Credits -> {}
            else -> return Result.Success(false)
        }
        if (pin != null) {
            return Result.Success(false)
        }
        val result =
            accountService.checkPinCondition(force = true).await()
        // Any result other than Success becomes a Failure, and resumePlacingOrder turns that into
        // ErrorState.
        val pinCondition = (result as? AccountRepository.PinConditionState.Success)
            ?.pinCondition
            ?: return Result.Failure(Exception("Could not check pin condition: $result"))
        return Result.Success(
            when (pinCondition) {
                AccountRepository.PinCondition.PIN_NOT_REQUIRED -> false
                // Both conditions require a PIN step, whether or not the account already has a
                // PIN.
                AccountRepository.PinCondition.HAS_PIN, AccountRepository.PinCondition.DOES_NOT_HAVE_PIN -> true
            }
        )
    }

    private suspend fun createOrderToken(): Result<Long> {
        // The latest order id is used as the order token, and the result is repackaged unchanged.
        return when (val r = orderService.getLatestOrderId().await()) {
            is Result.Failure -> {
                Result.Failure(r.exception)
            }

            is Result.Success -> {
                Result.Success(r.value)
            }
        }
    }


    /**
     * Called when the remote state is COMPLETED or could not be determined; its result is the last
     * state emitted.
     */
    abstract suspend fun pollTopUpOrder(): PaymentState.FinishedState

    companion object
}
