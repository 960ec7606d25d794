/*
 * Runs the checkout of one top-up order as a reducer store whose effect functions turn user
 * actions into order-service calls and turn the order's payment-state stream into outcome actions.
 * PlaceOrder submits the order and keeps collecting its state, while ProvidePin,
 * ProvideGooglePayInfo and ProvideUnstoredCardDone only hand input to the same order and report
 * Loading. The results of those inputs reach the screen through the PlaceOrder collection. The
 * reducer keeps LoadingState and turns errors and success into one-shot CheckoutState2 effects,
 * and the Require* outcomes raise their effects from their own effect functions.
 */
package checkout

import com.velrilia.mobility.app.topup.exceptions.InvalidPasswordException
import com.velrilia.mobility.app.topup.exceptions.MaxFailedPaymentsLimitReachedException
import com.velrilia.mobility.app.topup.exceptions.MaxRegisterCardFailedLimitReachedException
import com.velrilia.mobility.app.topup.exceptions.OrderAlreadyCheckedOutException
import com.velrilia.mobility.app.topup.presentation.OrderNotFoundException
import java.util.UUID
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.rx2.rxObservable
import kotlinx.coroutines.rx2.rxSingle
import logging.LoggerFactory
import app.mvi.StateMachineViewModel
import app.store.ReducerStore
import topup.PaymentFlow.PaymentState
import topup.PaymentFlow.PaymentState.FinishedState as PaymentFinishedState
import app.topup.TopUpOrderService

class CheckoutOrderViewModel(
    private val topUpOrderService: TopUpOrderService,
    orderId: UUID
) : StateMachineViewModel<LoadingState, CheckoutState, CheckoutState2>() {
    private val logger = LoggerFactory.create { }

    override fun initialAction(): CheckoutState = startAction

    /**
     * Built from an initial-state supplier and a list of effect functions. Each function receives
     * the action stream and a state getter and returns an Observable of further actions.
     */
    private val store = object : ReducerStore<LoadingState, CheckoutState>(
        { LoadingState.Loading },
        *arrayOf<(io.reactivex.Observable<CheckoutState>, () -> LoadingState) -> io.reactivex.Observable<out CheckoutState>>(
            { actions, _ ->
                actions.ofType(CheckoutState.PlaceOrder::class.java)
                    .switchMap {
                        // Because this runs under switchMap, a second PlaceOrder cancels the
                        // collection started by the first, so only the newest submission drives
                        // outcomes.
                        rxObservable<CheckoutState> {
                            // The order is looked up on every action, not cached. A missing order
                            // logs the failure, sends one Error and ends this stream through the
                            // early return.
                            val order = topUpOrderService.getOrder(orderId)
                            if (order == null) {
                                OrderNotFoundException(orderId).apply {
                                    logger.error(this) { }
                                    send(CheckoutState.Outcome.Error(this))
                                }
                                return@rxObservable
                            }
                            // Submitted before collecting, so the states that follow belong to
                            // this submission.
                            order.submitOrder()
                            // Translate every payment state change into an outcome action
                            order.state.collect {
                                // Each payment state becomes exactly one outcome, except
                                // UnknownResult, which also raises an effect straight away.
                                when (it) {
                                    is PaymentState.ActiveState.ErrorState -> send(CheckoutState.Outcome.Error(it.reason))
                                    // These three in-progress states all map to the same Loading
                                    // outcome, so the UI cannot tell them apart.
                                    PaymentState.ActiveState.InitialState,
                                    PaymentState.ActiveState.OrderPlacedState,
                                    PaymentState.ActiveState.PlacingOrderState -> send(CheckoutState.Outcome.Loading)
                                    is PaymentState.ActiveState.PinRequiredState -> send(CheckoutState.Outcome.RequirePin)
                                    is PaymentState.ActiveState.UnstoredCardRequiredState -> send(
                                        CheckoutState.Outcome.RequireUnstoredCard(
                                            orderId,
                                            it.cardRegistrationInfo
                                        )
                                    )
                                    is PaymentFinishedState.ErrorResult -> {
                                        // ErrorResult carries no reason here, so the reducer's
                                        // fallback branch maps this plain Exception to
                                        // GenericError.
                                        send(CheckoutState.Outcome.Error(Exception("Order not completed successfully")))
                                    }
                                    is PaymentFinishedState.SuccessResult -> {
                                        send(CheckoutState.Outcome.Success(it.order))
                                    }
                                    is PaymentFinishedState.UnknownResult -> {
                                        // Raised here because the reducer treats Unknown as a
                                        // no-op and shows nothing for it.
                                        emitEffect(CheckoutState2.CheckoutStateUnknown)
                                        send(CheckoutState.Outcome.Unknown)
                                    }
                                    is PaymentState.ActiveState.GooglePayRequiredState -> {
                                        send(CheckoutState.Outcome.RequireGooglePay(it.amount))
                                    }
                                }
                            }
                        }
                    }
            },
            { actions, _ ->
                actions.ofType(CheckoutState.ProvidePin::class.java)
                    .switchMapSingle {
                        // startWith emits one Loading on subscription, before any PIN arrives.
                        // switchMapSingle drops a pending lookup when a newer PIN comes in.
                        rxSingle<CheckoutState> {
                            val order = topUpOrderService.getOrder(orderId)
                            if (order == null) {
                                OrderNotFoundException(orderId).run {
                                    logger.error(this) { }
                                    CheckoutState.Outcome.Error(this)
                                }
                            } else {
                                order.providePIN(it.pin)
                                // Loading only acknowledges the hand-off. Whether the PIN was
                                // accepted shows up later in the PlaceOrder function's state
                                // collection.
                                CheckoutState.Outcome.Loading
                            }
                        }
                    }
                    .startWith(CheckoutState.Outcome.Loading)
            },
            { actions, _ ->
                actions.ofType(CheckoutState.Outcome.RequirePin::class.java)
                    .doOnNext {
                        // Only raises the PIN prompt. ignoreElements makes this function return no
                        // actions, so the reducer still sees RequirePin only as a no-op.
                        emitEffect(CheckoutState2.RequiringPin)
                    }.ignoreElements()
                    .toObservable()
            },
            { actions, _ ->
                actions.ofType(CheckoutState.ProvideGooglePayInfo::class.java)
                    .switchMapSingle {
                        // Follows the same pattern as the PIN function: look up the order, forward
                        // the payment info and reply Loading, or reply Error if the order is gone.
                        rxSingle<CheckoutState> {
                            val order = topUpOrderService.getOrder(orderId)
                            if (order == null) {
                                OrderNotFoundException(orderId).run {
                                    logger.error(this) { }
                                    CheckoutState.Outcome.Error(this)
                                }
                            } else {
                                // The payment result is not returned here. It arrives as a later
                                // payment state on the order.
                                order.provideGooglePayPayment(it.paymentInfo)
                                CheckoutState.Outcome.Loading
                            }
                        }
                    }
                    .startWith(CheckoutState.Outcome.Loading)
            },
            { actions, _ ->
                actions.ofType(CheckoutState.Outcome.RequireGooglePay::class.java)
                    .doOnNext {
                        // The amount from the GooglePayRequiredState is passed on so the payment
                        // sheet can be opened for it.
                        emitEffect(CheckoutState2.RequiringGooglePayPayment(it.money))
                    }.ignoreElements()
                    .toObservable()
            },
            { actions, _ ->
                actions.ofType(CheckoutState.Outcome.RequireUnstoredCard::class.java)
                    .doOnNext {
                        // Hands over the card registration info that the unstored-card screen
                        // needs.
                        emitEffect(CheckoutState2.RequiringUnstoredCardPayment(it.cardRegistrationInfo))
                    }.ignoreElements()
                    .toObservable()
            },
            { actions, _ ->
                actions.ofType(CheckoutState.ProvideUnstoredCardDone::class.java)
                    .switchMapSingle {
                        // Sent after the external card flow ends. It only notifies the order, and
                        // success or failure then arrives through its state stream.
                        rxSingle<CheckoutState> {
                            val order = topUpOrderService.getOrder(orderId)
                            if (order == null) {
                                OrderNotFoundException(orderId).run {
                                    logger.error(this) { }
                                    CheckoutState.Outcome.Error(this)
                                }
                            } else {
                                // Loading is returned whatever the outcome, because the result
                                // comes later as a payment state.
                                order.provideUnstoredCardPaymentDoneNotification()
                                CheckoutState.Outcome.Loading
                            }
                        }
                    }
                    .startWith(CheckoutState.Outcome.Loading)
            }
        )
    ) {
        // The state only ever becomes Loading or stays as it is. Errors and success are shown only
        // through effects, so re-sending Loading while already loading does nothing new.
        override fun reducer(state: LoadingState, action: CheckoutState): LoadingState {
            logger.debug { "action received: $action" }
            return when (action) {
                is CheckoutState.Outcome.Loading -> LoadingState.Loading
                is CheckoutState.Outcome.Error -> {
                    // For example, a MaxFailedPaymentsLimitReachedException gives
                    // MaxFailedPaymentsLimitReached. InvalidPasswordException,
                    // OrderAlreadyCheckedOutException and every other reason give GenericError.
                    val errorState = when (action.reason) {
                        is MaxFailedPaymentsLimitReachedException -> CheckoutState2.CheckoutError.MaxFailedPaymentsLimitReached
                        is MaxRegisterCardFailedLimitReachedException -> CheckoutState2.CheckoutError.MaxRegisterCardFailedLimitReached
                        is InvalidPasswordException,
                        is OrderAlreadyCheckedOutException -> CheckoutState2.CheckoutError.GenericError
                        else -> CheckoutState2.CheckoutError.GenericError
                    }
                    emitEffect(errorState)
                    // The error does not change the state, so after the effect the screen stays in
                    // whatever state it had.
                    state
                }
                // The effect for this case was already raised in the PlaceOrder function.
                CheckoutState.Outcome.Unknown -> state
                is CheckoutState.Outcome.Success -> {
                    // Carries the completed order from the SuccessResult to the effect consumer.
                    emitEffect(CheckoutState2.CheckoutSuccess(action.order))
                    state
                }
                is CheckoutState.Outcome.RequireGooglePay -> {
                    state
                }
                CheckoutState.Outcome.RequirePin -> {
                    state
                }
                is CheckoutState.Outcome.RequireUnstoredCard -> {
                    state
                }
                is CheckoutState.ProvideGooglePayInfo -> state
                is CheckoutState.PlaceOrder -> state
                is CheckoutState.ProvidePin -> state
                // Inputs are handled by the effect functions, so here they leave the state
                // unchanged. Because the when is an expression, adding a new action type forces a
                // branch here.
                CheckoutState.ProvideUnstoredCardDone -> state
            }
        }
    }

    // Created once so every call of initialAction() returns the same action
    private val startAction = CheckoutState.PlaceOrder(orderId)

    /**
     * Returns the single store built above, so every caller shares the same stream.
     */
    override fun stateFlow(): ReducerStore<LoadingState, CheckoutState> = store
}
