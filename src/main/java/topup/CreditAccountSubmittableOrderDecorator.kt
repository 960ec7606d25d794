/*
 * Turns a credit-account top-up order into a payment state and, after payment, checks that the
 * credit balance rose. placeTopUpOrder chooses a confirmation path by payment method (card with
 * PIN, Google Pay, or an unstored card that first needs registration info) and maps each Result
 * into an active state. pollTopUpOrder then reloads payment settings, compares credits with the
 * balance recorded when the order was created, and requests a sync between attempts. Both methods
 * return exceptions as states instead of throwing them.
 */
package topup

import app.account4.AccountRepository
import com.github.michaelbull.retry.context.retryStatus
import com.github.michaelbull.retry.policy.constantDelay
import com.github.michaelbull.retry.policy.limitAttempts
import com.github.michaelbull.retry.policy.plus
import com.github.michaelbull.retry.policy.RetryPolicy
import com.github.michaelbull.retry.retry
import com.velrilia.mobility.app.topup.exceptions.InvalidPasswordException
import com.velrilia.mobility.app.topup.exceptions.OrderAlreadyCheckedOutException
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.rx2.awaitFirst
import app.order2.OrderRepository as OrderService
import offline.PaymentMethodsRepository
import app.orders2.OrderRepository
import retry2.Result
import app.topup.TopUpService

/**
 * Passes the order, repositories and scope up to SubmittableOrderDecorator, and uses only the
 * top-up and payment-method services directly.
 */
@Suppress("LongParameterList")
class CreditAccountSubmittableOrderDecorator(
    private val topUpCreditsOrder: TopUpOrder.TopUpCreditsAccountOrder,
    private val topUpService: TopUpService,
    private val paymentMethodService: PaymentMethodsRepository,
    orderRepository: OrderRepository,
    orderService: OrderService,
    accountService: AccountRepository,
    appScope: CoroutineScope
) : SubmittableOrderDecorator(topUpCreditsOrder, orderService, accountService, orderRepository, appScope) {
    override suspend fun placeTopUpOrder(): PaymentFlow.PaymentState =
        try {
            // A missing order token throws IllegalArgumentException, which the outer catch returns
            // as ErrorState.
            val orderId = requireNotNull(topUpCreditsOrder.orderToken)
            when (val paymentMethod = topUpCreditsOrder.paymentMethod) {
                is OrderPaymentMethod.CreditCard -> {
                    when (
                        val orderFetchResult = topUpService.confirmCardPayment(
                            orderToken = orderId,
                            pin = pin,
                            amount = topUpCreditsOrder.amount,
                            card = paymentMethod
                        ).await()
                    ) {
                        is Result.Success -> PaymentFlow.PaymentState.ActiveState.OrderPlacedState
                        is Result.Failure -> {
                            // An already checked-out order counts as placed, so a repeated
                            // confirmation is not reported as an error. A wrong PIN leads back to
                            // the PIN step with wrongPin set.
                            when (orderFetchResult.exception) {
                                is OrderAlreadyCheckedOutException ->
                                    PaymentFlow.PaymentState.ActiveState.OrderPlacedState

                                is InvalidPasswordException ->
                                    PaymentFlow.PaymentState.ActiveState.PinRequiredState(wrongPin = true)

                                else ->
                                    PaymentFlow.PaymentState.ActiveState.ErrorState(orderFetchResult.exception)
                            }
                        }
                    }
                }

                is OrderPaymentMethod.GooglePay ->
                    when (
                        val orderFetchResult = topUpService.confirmGooglePayment(
                            orderToken = orderId,
                            amount = topUpCreditsOrder.amount,
                            googlePay = paymentMethod
                        ).await()
                    ) {
                        is Result.Success -> PaymentFlow.PaymentState.ActiveState.OrderPlacedState
                        is Result.Failure -> when (orderFetchResult.exception) {
                            is OrderAlreadyCheckedOutException ->
                                PaymentFlow.PaymentState.ActiveState.OrderPlacedState
                            else -> PaymentFlow.PaymentState.ActiveState.ErrorState(orderFetchResult.exception)
                        }
                    }

                is OrderPaymentMethod.UnstoredCard -> {
                    // When registration info is already present, no server call is made, and
                    // paymentProvided decides between placed and asking for the card again.
                    paymentMethod.cardRegistrationInfo?.let {
                        if (paymentMethod.paymentProvided) {
                            PaymentFlow.PaymentState.ActiveState.OrderPlacedState
                        } else {
                            PaymentFlow.PaymentState.ActiveState.UnstoredCardRequiredState(it)
                        }
                    } ?: when (val orderFetchResult = topUpService.validateOrder(orderId, topUpCreditsOrder.amount).await()) {
                        is Result.Success -> {
                            // Saving the info on the payment method before storeTopUpOrder means a
                            // later call on the same order takes the branch above instead of
                            // validating again.
                            paymentMethod.cardRegistrationInfo = orderFetchResult.value
                            storeTopUpOrder()
                            PaymentFlow.PaymentState.ActiveState.UnstoredCardRequiredState(orderFetchResult.value)
                        }
                        is Result.Failure -> PaymentFlow.PaymentState.ActiveState.ErrorState(orderFetchResult.exception)
                    }
                }

                // Credits cannot be used to buy credits, and this exception ends up as ErrorState
                // through the catch below.
                OrderPaymentMethod.Credits -> throw Exception("Can not top up with $paymentMethod")
            }
        } catch (e: Exception) {
            // Uses the shared logger from TopUpLog.
            logger.error(e) { }
            PaymentFlow.PaymentState.ActiveState.ErrorState(e)
        }

    override suspend fun pollTopUpOrder(): PaymentFlow.PaymentState.FinishedState {
        // At most 5 attempts, 5000 ms apart, which is about 20 seconds of waiting before the
        // policy gives up.
        val retryPolicy: RetryPolicy<Throwable> = constantDelay(5000L) + limitAttempts(5)
        return try {
            // Retries until the reloaded credit balance is higher than before the order was created
            retry(retryPolicy) {
                val attempt = coroutineContext.retryStatus.attempt
                logger.info { "pollTopUpCreditsAccountOrder called with attempt $attempt" }
                val paymentSettings = paymentMethodService.getPaymentSettings().awaitFirst()
                logger.info { "credits received: $paymentSettings" }
                // The check is strictly greater and does not compare the order amount. For
                // example, 1000 before and 1000 now retries, while 1500 now succeeds.
                if (paymentSettings.updatedCredits > topUpCreditsOrder.creditWhenCreatingOrder) {
                    logger.info { "credits updated" }
                    PaymentFlow.PaymentState.FinishedState.SuccessResult(topUpCreditsOrder)
                } else {
                    logger.info { "credits not updated: current credit: ${paymentSettings.updatedCredits}, credit before creating order: ${topUpCreditsOrder.creditWhenCreatingOrder}" }
                    // The sync asks for fresh data, and the throw makes the retry policy schedule
                    // the next attempt.
                    paymentMethodService.syncPaymentMethods().await()
                    throw Exception()
                }
            }
        } catch (e: Exception) {
            // This is reached when attempts run out or settings and sync calls fail, and the
            // outcome is reported as unknown rather than failed.
            logger.info { "Credits for order: $topUpCreditsOrder could not be verified" }
            PaymentFlow.PaymentState.FinishedState.UnknownResult
        }
    }
}
