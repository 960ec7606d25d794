/*
 * Places a wallet top-up order and then confirms it by watching the wallet balance.
 * placeTopUpOrder picks the top-up service call that matches the order's payment method, awaits
 * its Rx result, and maps each outcome to a PaymentState; any exception becomes an ErrorState
 * instead of escaping. pollTopUpOrder rereads the wallet and syncs wallets between attempts until
 * the balance exceeds the credit recorded when the order was created. The shared state is
 * topUpWalletOrder, which the unstored-card path mutates and stores.
 */
package topup

import app.account4.AccountRepository
import com.github.michaelbull.retry.policy.constantDelay
import com.github.michaelbull.retry.policy.limitAttempts
import com.github.michaelbull.retry.policy.plus
import com.github.michaelbull.retry.policy.RetryPolicy
import com.github.michaelbull.retry.retry
import com.velrilia.mobility.app.topup.exceptions.MaxFailedPaymentsLimitReachedException
import com.velrilia.mobility.app.topup.exceptions.MaxRegisterCardFailedLimitReachedException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.rx2.awaitFirst
import retry2.Option
import app.order2.OrderRepository as OrderService
import app.orders2.OrderRepository
import topup.PaymentFlow.PaymentState
import topup.TopUpOrder.TopUpWalletOrder
import app.topup.TopUpService
import app.wallet2.WalletCard
import app.wallet2.WalletService as WalletRepository
import app.wallet2.observePaymentMethod

/**
 * Passes the order and the shared services to the base class, and keeps the top-up and wallet
 * services for its own payment and polling calls.
 */
class WalletSubmittableOrderDecorator(private val topUpWalletOrder: TopUpWalletOrder,
                                      private val topUpService: TopUpService,
                                      private val walletService: WalletRepository,
                                      accountService: AccountRepository,
                                      orderService: OrderService,
                                      orderRepository: OrderRepository,
                                      appScope: CoroutineScope)
    : SubmittableOrderDecorator(
        topUpWalletOrder,
        orderService,
        accountService,
        orderRepository,
        appScope,
    ) {

    override suspend fun placeTopUpOrder(): PaymentState {
        return try {

            // A missing token throws here and ends up as an ErrorState through the catch at the
            // end.
            val orderToken = requireNotNull(topUpWalletOrder.orderToken)

            when (val pm = topUpWalletOrder.paymentMethod) {

                is OrderPaymentMethod.CreditCard -> {
                    when (val result = topUpService.payWithCard(
                        orderToken,
                        pin,
                        topUpWalletOrder.amount,
                        pm,
                        topUpWalletOrder.walletId,
                    ).await()) {
                        Result.Success -> PaymentState.ActiveState.OrderPlacedState
                        // For a stored card this outcome asks for a PIN instead of finishing
                        // placement.
                        WalletTopUpSuccess -> PaymentState.ActiveState.PinRequiredState(true)
                        // An already checked-out order is reported as placed, the same as success.
                        OrderCheckedOutError -> PaymentState.ActiveState.OrderPlacedState
                        is Failure -> PaymentState.ActiveState.ErrorState(result.cause ?: Exception("Unknown"))
                    }
                }

                is OrderPaymentMethod.GooglePay -> {
                    when (val result = topUpService.payWithGooglePay(
                        orderToken,
                        topUpWalletOrder.amount,
                        pm,
                        topUpWalletOrder.walletId,
                    ).await()) {
                        Result.Success -> PaymentState.ActiveState.OrderPlacedState

                        // Google Pay is not expected to give this outcome, so it is logged and
                        // turned into an error.
                        WalletTopUpSuccess -> {

                            Exception("Invalid response: $result").let { e ->
                                LOGGER.error(e) { }
                                PaymentState.ActiveState.ErrorState(e)
                            }
                        }

                        OrderCheckedOutError -> PaymentState.ActiveState.OrderPlacedState
                        is Failure -> PaymentState.ActiveState.ErrorState(result.cause ?: Exception("Unknown"))
                    }
                }

                is OrderPaymentMethod.UnstoredCard -> {

                    // When an earlier call already saved registration info, no new payment is
                    // started. If payment was provided, the order counts as placed; otherwise the
                    // card step is requested again with the saved info.
                    pm.cardRegistrationInfo?.let {
                        if (pm.paymentProvided) {
                            PaymentState.ActiveState.OrderPlacedState
                        } else {
                            PaymentState.ActiveState.UnstoredCardRequiredState(it)
                        }
                    } ?: run {

                        val walletId = topUpWalletOrder.walletId
                        // Without saved info, a wallet payment is started to obtain the
                        // registration info.
                        when (val state = topUpService
                            .startWalletPayment(
                                orderToken = orderToken,
                                amount = topUpWalletOrder.amount,
                                walletId = walletId
                            )
                            .await()) {

                            is LoadState.Loaded -> {
                                // Keep the registration info on the order so the card step can resume
                                pm.cardRegistrationInfo = state.info
                                // Because pm was mutated just above, a later placeTopUpOrder call
                                // on this order takes the saved-info branch instead of starting
                                // another payment.
                                storeTopUpOrder()
                                PaymentState.ActiveState.UnstoredCardRequiredState(state.info)
                            }

                            IneligibleProductsError -> {
                                PaymentState.ActiveState.ErrorState(Exception("Order deprecated or not eligible"))
                            }

                            // Hitting the payments limit is reported as the card-registration
                            // limit exception.
                            PaymentsLimitError -> {
                                PaymentState.ActiveState.ErrorState(MaxRegisterCardFailedLimitReachedException())
                            }

                            is LoadError -> {
                                PaymentState.ActiveState.ErrorState(state.cause ?: Exception("Unknown"))
                            }

                            RegisterCardSuccess -> PaymentState.ActiveState.ErrorState(MaxFailedPaymentsLimitReachedException())
                        }
                    }
                }

                // Credits cannot fund a top-up; the throw is caught below and returned as an
                // ErrorState.
                OrderPaymentMethod.Credits ->
                    throw Exception("Can not top up with ${OrderPaymentMethod.Credits}")
            }

        } catch (e: Exception) {
            // Every failure in placement is logged and reported as state, so callers never see an
            // exception from here.
            LOGGER.error(e) { }
            PaymentState.ActiveState.ErrorState(e)
        }
    }

    override suspend fun pollTopUpOrder(): PaymentState.FinishedState {

        // Allows up to five attempts with 5000 ms between them, so at most about 20 s of waiting
        // across the four gaps.
        val retryPolicy: RetryPolicy<Throwable> = constantDelay(5000L) + limitAttempts(5)
        return try {
            retry(retryPolicy) {

                // Only the first emission of the wallet observable is read per attempt.
                when (val option = walletService
                    .observePaymentMethod(topUpWalletOrder.walletId)
                    .awaitFirst()
                    )
                {
                    // Returning a value ends the retry at once, so an uninitialised repository
                    // gives UnknownResult without waiting.
                    Option.None -> {
                        LOGGER.warn { "Wallet repository not initialized." }
                        PaymentState.FinishedState.UnknownResult
                    }
                    is Option.Some -> {
                        // A value that is not a ScanGo card fails the cast, which counts as a
                        // failed attempt.
                        when (val scanGo = option.value as WalletCard.ScanGo?) {
                            null -> {
                                LOGGER.warn { "Wallet with id ${topUpWalletOrder.walletId} not found." }
                                PaymentState.FinishedState.ErrorResult
                            }
                            else -> {
                                // A wallet with no balance counts as 0.
                                val balance = scanGo.balance?.amount ?: 0L
                                // The check is strict and looks only for growth, not the exact
                                // amount: with 1000 recorded, a balance of 1000 retries, while
                                // 1500 succeeds.
                                if (balance > topUpWalletOrder.creditWhenCreatingOrder) {
                                    LOGGER.debug { "credits updated" }
                                    PaymentState.FinishedState.SuccessResult(topUpWalletOrder)
                                } else {
                                    LOGGER.debug {
                                        "credits not updated: current credit: $balance, credit before creating order: " +
                                            "${topUpWalletOrder.creditWhenCreatingOrder}"
                                    }
                                    // Wallets are synced before the attempt fails, so the next
                                    // attempt reads refreshed balances.
                                    walletService
                                        .syncWallets()
                                        .await()
                                    // Fail this attempt so the policy retries after the wallets were synced
                                    throw Exception()
                                }
                            }
                        }
                    }

                }
            }

        } catch (e: Exception) {
            // Running out of attempts, or a failing sync, yields UnknownResult rather than an
            // error, because the top-up may still have succeeded.
            LOGGER.debug { "Credits for order: $topUpWalletOrder could not be verified" }
            PaymentState.FinishedState.UnknownResult
        }
    }

}
