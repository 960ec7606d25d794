/*
 * Drives top-up orders for the credits account or a wallet from creation through checkout and then
 * polling. createCreditOrder or createWalletOrder registers each order in orderRelays under a
 * fresh UUID, and placeOrder2 must be called next. placeOrder2 attaches a BehaviorRelay to the
 * order and returns a stream of PlaceOrderState. providePin, addPaymentInfo and markCancelled push
 * changed CheckoutOrder copies into that relay, and handleCheckout turns each one into the next
 * step: ask for a PIN or payment info, create the remote order, or call TopUpService. pollOrder
 * then reads the remote order state and accepts completion only once the balance has risen above
 * creditAtCreation.
 */
package com.velrilia.mobility.app.topup.domain

import account.AccountService
import account.AccountService.PinResult
import account.AccountService.PinStatus

import com.jakewharton.rxrelay2.BehaviorRelay

import com.velrilia.mobility.app.topup.domain.OrderManager.CheckoutOrder
import com.velrilia.mobility.app.topup.domain.OrderManager.PlaceOrderState
import com.velrilia.mobility.app.topup.domain.OrderManager.PollOrderState
import com.velrilia.mobility.app.topup.exceptions.InvalidPasswordException
import com.velrilia.mobility.app.topup.exceptions.MaxFailedPaymentsLimitReachedException
import com.velrilia.mobility.app.topup.exceptions.MaxRegisterCardFailedLimitReachedException
import com.velrilia.mobility.app.topup.exceptions.OrderAlreadyCheckedOutException

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentMap
import java.util.concurrent.TimeUnit

import model.Money

import mu.KotlinLogging
import orders.OrderService
import orders.OrderState
import orders.OrderStateDetails

import outcome.Loadable
import outcome.Outcome

import paymentmethods.PaymentMethod

import payments.PaymentMethodService

import topuporders.AlreadyCheckedOut
import topuporders.CardTopUpFailure
import topuporders.CardTopUpResult
import topuporders.InvalidPassword
import topuporders.MaxFailedPaymentsReached
import topuporders.MaxRegisterCardFailedReached
import topuporders.OrderNotEligible
import topuporders.TopUpOrder
import topuporders.WalletTopUpFailure
import topuporders.WalletTopUpResult

import topupservice.TopUpService

import wallets.WalletService
import wallets.observeWallet
import com.github.davidmoten.rx2.RetryWhen

class OrderManagerImpl(
    private val topUpService: TopUpService,
    private val paymentMethodService: PaymentMethodService,
    private val orderService: OrderService,
    private val accountService: AccountService,
    private val walletService: WalletService,
) : OrderManager {

    private val logger = KotlinLogging.b {}
    /**
     * Keyed by the local orderId made at creation. A null relay means the order is created but not
     * placed, or its placement reached a final state or ended. A non-null relay means a
     * placeOrder2 stream is active.
     */
    private val orderRelays: ConcurrentMap<UUID, CheckoutOrderPair> = ConcurrentHashMap(20)

    @Synchronized
    override fun providePin(pin: String, orderId: UUID) {
        // Throws IllegalStateException when the id was never returned by a create method. The
        // elvis branch below fires only when relay is null, because accept returns Unit; a null
        // relay means placeOrder2 was not called or its stream already released the relay.
        val pair = orderRelays[orderId]
            ?: error("Order has not been placed. Place an order through placeOrder() before providing information")
        // orderPlaced = false is what lets this copy pass the !orderPlaced filter in placeOrder2
        // and reach handleCheckout. Other fields of the copied CheckoutOrder are kept, so earlier
        // payment info or a cancel flag survives. The !! after g() throws NullPointerException if
        // it returns null.
        pair.relay?.accept(pair.relay!!.g()!!.copy(orderPlaced = false, pin = pin))
            ?: error("Order has not a way to provide this information." +
                " The cause may be due to order has reached a final state" +
                " or the stream placeOrder has been disposed")
    }

    @Synchronized
    override fun addPaymentInfo(paymentInfo: Map<String, String>, orderId: UUID) {
        val pair = orderRelays[orderId]
            ?: error("Order has not been placed. Place an order through placeOrder() before providing information")
        // Same path as providePin. The map replaces any earlier one, and once it is non-empty,
        // handleCheckout stops returning PaymentInfoRequired for External methods.
        pair.relay?.accept(pair.relay!!.g()!!.copy(orderPlaced = false, paymentInfo = paymentInfo))
            ?: error("Order has not a way to provide this information. " +
                "The cause may be due to order has reached a final state" +
                " or the stream placeOrder has been disposed")
    }

    @Synchronized
    override fun markCancelled(orderId: UUID) {
        val pair = orderRelays[orderId]
            ?: error("Order has not been placed. Place an order through placeOrder() before providing information")
        // The cancel flag only changes the outcome for NewCard orders whose account is already
        // set. For those, handleCheckout returns Completed instead of AwaitingAccountRegistration.
        pair.relay?.accept(pair.relay!!.g()!!.copy(orderPlaced = false, orderCancelled = true))
            ?: error("Order has not a way to provide this information." +
                " The cause may be due to order has reached a final state" +
                " or the stream placeOrder has been disposed")
    }

    override fun createCreditOrder(
        amount: Money,
        currentCredit: Long,
        paymentMethod: PaymentMethod,
    ): TopUpOrder.CreditsAccount {
        // Throws IllegalStateException for PaymentMethod.Credit. handleCheckout fails any other
        // method it has no branch for.
        if (paymentMethod is PaymentMethod.Credit) {
            error("Top up credits account order can not be created using credit as payment method." +
                " Payment method type: $paymentMethod")
        }
        logger.b { "ORDER: creating top up credits accounts order with amount: $amount and paymentMethod: $paymentMethod" }
        // A random UUID identifies the order locally. handleCheckout sets remoteId separately when
        // it finds it null.
        val orderId = UUID.randomUUID()
        // creditAtCreation is the baseline that handlePollState compares the live balance against.
        val order = TopUpOrder.CreditsAccount(
            amount = amount,
            orderId = orderId,
            paymentMethod = paymentMethod,
            creditAtCreation = currentCredit,
        )
        // The entry starts without a relay, which placeOrder2 requires.
        orderRelays[order.orderId] = CheckoutOrderPair(order)
        return order
    }

    override fun createWalletOrder(
        walletId: Long,
        amount: Money,
        currentCredit: Long,
        paymentMethod: PaymentMethod,
    ): TopUpOrder.Wallet {
        // Same rule as for credits orders: Credit cannot pay for a wallet top-up.
        if (paymentMethod is PaymentMethod.Credit) {
            error("Top up wallet order can not be created using credit as payment method." +
                " Payment method type: $paymentMethod")
        }
        logger.b { "ORDER: creating top up wallet order with amount: $amount and paymentMethod: $paymentMethod" }
        val orderId = UUID.randomUUID()
        val order = TopUpOrder.Wallet(
            walletId = walletId,
            amount = amount,
            orderId = orderId,
            paymentMethod = paymentMethod,
            creditAtCreation = currentCredit,
        )
        // walletId is used later both by the wallet top-up calls and by handlePollState to read
        // the balance.
        orderRelays[order.orderId] = CheckoutOrderPair(order)
        return order
    }

    @Synchronized
    override fun placeOrder2(orderId: UUID): Observable<PlaceOrderState> {
        // Throws IllegalStateException for an id that no create method returned.
        val pair = checkNotNull(orderRelays[orderId]) {
            "Order with order id: $orderId has not been created. Create an order before placing one."
        }
        // A non-null relay means another placement stream is active. Once releaseRelayIfFinal or
        // doFinally clears it, the same order can be placed again.
        check(pair.relay == null) { "order with id $orderId already placed in the order manager" }
        // This relay is shared by the stream below and by providePin, addPaymentInfo,
        // markCancelled and handleCheckout, which all push CheckoutOrder updates into it.
        pair.relay = BehaviorRelay.e()
        // The lambda turns checkPin(true) into an Outcome<Boolean>. The value is true when a PIN
        // step is needed, false when it is not required, and a Failure for every error kind.
        val pinOutput = accountService.checkPin(true)
            .A<Outcome<Boolean>> { pinResult ->
                return@A when (pinResult) {
                    is PinResult.Success -> when (pinResult.status) {
                        // Both having a PIN and not having one mean a PIN step is needed; only
                        // PIN_NOT_REQUIRED skips it.
                        PinStatus.HAS_PIN, PinStatus.DOES_NOT_HAVE_PIN -> {
                            Outcome.Success(true)
                        }
                        PinStatus.PIN_NOT_REQUIRED -> {
                            Outcome.Success(false)
                        }
                    }
                    PinResult.Error.Generic -> {
                        Outcome.Failure(Exception("Generic error while checking for pin"))
                    }
                    PinResult.Error.Intercepted -> {
                        Outcome.Failure(Exception("Intercepted error while checking for pin"))
                    }
                    PinResult.Error.Network -> {
                        Outcome.Failure(Exception("Network error while checking for pin"))
                    }
                    PinResult.Error.NotSignedIn -> {
                        // NotSignedIn uses IllegalStateException and the other errors a plain
                        // Exception. handleCheckout fails the order with whichever error arrives.
                        Outcome.Failure(IllegalStateException("User not signed in."))
                    }
                }
            }
            .T()
        // Each pin result is paired with the order entry to form a CheckoutOrder with orderPlaced
        // = true. That first item is pushed into the relay so later updates can copy it, then
        // merged with relay items filtered to orderPlaced = false, so it is handled once, not
        // twice. switchMapSingle runs handleCheckout per item and drops an earlier item's pending
        // result when a newer one arrives. OrderCreated is emitted first, final states release the
        // relay, and any error becomes a Failed state instead of an error signal.
        return Observable.combineLatest(
            Observable.just(pair),
            pinOutput
        ) { t1, t2 ->
            return@combineLatest when (t2) {
                is Outcome.Failure -> {
                    // A failed pin check is carried as payInfoError, which handleCheckout turns
                    // straight into Failed.
                    CheckoutOrder(
                        orderPlaced = true,
                        order = t1.order,
                        pinRequired = true,
                        payInfoError = t2.error
                    )
                }
                is Outcome.Success -> {
                    CheckoutOrder(
                        orderPlaced = true,
                        order = t1.order,
                        pinRequired = t2.value,
                    )
                }
            }
        }
            .doOnNext { pair.relay!!.accept(it) }
            .mergeWith(pair.relay!!.filter { !it.orderPlaced })
            .filter { it.order.orderId == orderId }
            .subscribeOn(Schedulers.c())
            .observeOn(Schedulers.c())
            .switchMapSingle { checkoutOrder -> handleCheckout(checkoutOrder) }
            .startWith(PlaceOrderState.OrderCreated(pair.order))
            .doOnNext { releaseRelayIfFinal(it) }
            .doFinally {
                // Runs on completion, error or disposal, so the relay is cleared even when no
                // final state was emitted.
                logger.b { "removing relay for order: $orderId." }
                // Inside this lambda, this is the OrderManagerImpl, the same monitor that the
                // @Synchronized methods lock.
                synchronized(this) {
                    // The !! throws NullPointerException if the entry is no longer in orderRelays.
                    orderRelays[orderId]!!.relay = null
                }
            }
            .doOnError { logger.error("placeOrder", it) }
            .onErrorReturn { PlaceOrderState.Failed(pair.order, it) }
    }

    /**
     * Precondition: remoteId must be set, which happens in handleCheckout after createOrder
     * succeeds. Otherwise the !! throws at call time.
     */
    override fun pollOrder(order: TopUpOrder): Single<PollOrderState> {
        return orderService.getOrderState(order.remoteId!!)
            .p { orderOut -> logger.b { "polling order $order with state: $orderOut" } }
            .A { orderOut ->
                if (orderOut !is Outcome.Success) {
                    // A Failure outcome is rethrown as its own error.
                    throw (orderOut as Outcome.Failure).error
                }
                // A non-final state is raised as an error too, so a still-running order is treated
                // like a failed call by the RetryWhen policy below. That policy has no retryIf
                // filter and allows 5 retries 5 seconds apart, which is about 25 seconds of
                // waiting over 6 attempts.
                if (!OrderState.isFinal(orderOut.value.state)) {
                    throw Exception()
                }
                // Only details in a final state reach here. The OrderStateDetails(UNKNOWN) value
                // given further down maps to Pending in toPollState, and handlePollState then
                // decides from the balance.
                return@A orderOut.value
            }
            .I(
                RetryWhen.delay(5L, TimeUnit.SECONDS)
                    .action { action ->
                        logger.b { "RetryWhen pollOrder.getOrder called with action $action" }
                    }
                    .maxRetries(5)
                    .build()
            )
            .G(OrderStateDetails(OrderState.UNKNOWN))
            .A { stateDetails -> toPollState(order, stateDetails) }
            .t { pollOrderState -> handlePollState(order, pollOrderState) }
    }

    /**
     * Failed passes through unchanged. Completed and Pending are both checked against the real
     * balance, so a Pending server state still becomes Completed once the balance exceeds
     * creditAtCreation. A server Completed is reported as Completed only after the balance has
     * risen.
     */
    private fun handlePollState(
        order: TopUpOrder,
        pollOrderState: PollOrderState,
    ): Single<PollOrderState> {
        return when (pollOrderState) {
            is PollOrderState.Failed -> {
                Single.just(pollOrderState)
            }
            is PollOrderState.Completed,
            is PollOrderState.Pending -> {
                when (order) {
                    is TopUpOrder.CreditsAccount -> {
                        // Worked case: creditAtCreation is 1000. A first read of 1000 triggers
                        // refreshCredit and CreditNotUpdatedException, and a later read of 1500
                        // yields Completed with the server's details.
                        Single.just(Unit)
                            .t {
                                paymentMethodService.observeCredit()
                                    .firstOrError()
                                    .t { credit ->
                                        logger.b { "credits received: $credit" }
                                        // The test is strictly greater, so an unchanged balance
                                        // never counts as completed.
                                        if (credit.amount > order.creditAtCreation) {
                                            Single.just<PollOrderState>(
                                                PollOrderState.Completed(
                                                    order,
                                                    pollOrderState.details
                                                )
                                            )
                                        } else {
                                            logger.b {
                                                "credits not updated: current credit: " +
                                                    "${credit.amount}, credit before creating order: " +
                                                    order.creditAtCreation
                                            }
                                            // The refresh runs before the error so that the next
                                            // retry reads fresher credit.
                                            // CreditNotUpdatedException is the only error the
                                            // retryIf below accepts.
                                            paymentMethodService.refreshCredit()
                                                .t {
                                                    Single.error<PollOrderState>(CreditNotUpdatedException())
                                                }
                                        }
                                    }
                            }
                            .I(
                                RetryWhen.delay(5L, TimeUnit.SECONDS)
                                    .retryIf { it is CreditNotUpdatedException }
                                    .action { action ->
                                        logger.b {
                                            "RetryWhen pollOrder.credits called with action $action"
                                        }
                                    }
                                    .maxRetries(5)
                                    .build()
                            )
                            .m {
                                // the error is replaced by the fallback item below
                            }
                            .G(PollOrderState.Pending(order, OrderStateDetails(OrderState.UNKNOWN)))
                    }
                    is TopUpOrder.Wallet -> {
                        // Same balance check, this time for the wallet identified by walletId.
                        walletService.observeWallet(order.walletId)
                            .firstOrError()
                            .t { walletValue ->
                                when (walletValue) {
                                    // An uninitialized repository is not an error, so it yields
                                    // Pending at once with no retries.
                                    Loadable.NotInitialized -> {
                                        logger.c { "Wallet repository not initialized." }
                                        Single.just<PollOrderState>(
                                            PollOrderState.Pending(order, OrderStateDetails(OrderState.UNKNOWN))
                                        )
                                    }
                                    is Loadable.Loaded -> {
                                        val wallet = walletValue.value
                                        if (wallet != null) {
                                            // A missing balance counts as 0. For example,
                                            // creditAtCreation 0 with no balance gives 0 > 0 =
                                            // false, which leads to refresh and retry.
                                            val credit = wallet.balance?.amount ?: 0L
                                            if (credit > order.creditAtCreation) {
                                                Single.just<PollOrderState>(
                                                    PollOrderState.Completed(
                                                        order,
                                                        pollOrderState.details
                                                    )
                                                )
                                            } else {
                                                logger.b {
                                                    "credits not updated: current credit: " +
                                                        "$credit, " +
                                                        "credit before creating order: " +
                                                        order.creditAtCreation
                                                }
                                                // Wallets are refreshed before
                                                // CreditNotUpdatedException is raised, so the retry
                                                // sees updated data.
                                                walletService.refreshWallets()
                                                    .t {
                                                        Single.error<PollOrderState>(CreditNotUpdatedException())
                                                    }
                                            }
                                        } else {
                                            // A wallet missing from a loaded repository is only
                                            // logged and reported as Pending. It is not an error,
                                            // so it is not retried.
                                            val walletNotFound = Exception("Wallet with id ${order.walletId} not found.")
                                            logger.g(walletNotFound) {}
                                            Single.just<PollOrderState>(
                                                PollOrderState.Pending(order, OrderStateDetails(OrderState.UNKNOWN))
                                            )
                                        }
                                    }
                                }
                            }
                            .I(
                                RetryWhen.delay(5L, TimeUnit.SECONDS)
                                    .retryIf { it is CreditNotUpdatedException }
                                    .action { action ->
                                        logger.b {
                                            "RetryWhen pollOrder.wallet top up called with action $action"
                                        }
                                    }
                                    .maxRetries(5)
                                    .build()
                            )
                            .G(PollOrderState.Pending(order, OrderStateDetails(OrderState.UNKNOWN)))
                    }
                }
            }
        }
    }

    /**
     * Clears the relay as soon as the stream emits Completed or Failed, so providePin,
     * addPaymentInfo and markCancelled fail from then on. The !! assumes the entry is still in
     * orderRelays.
     */
    private fun releaseRelayIfFinal(state: PlaceOrderState) {
        if (state is PlaceOrderState.Completed || state is PlaceOrderState.Failed) {
            logger.b { "removing relay for order: ${state.order.orderId}. as it reached its final state" }
            synchronized(this) {
                orderRelays[state.order.orderId]!!.relay = null
            }
        }
    }

    /**
     * Checks run in a fixed order. A pin check error fails the order, a Credit or SavedCard
     * payment needing a PIN without one asks for it, and an External payment without info asks for
     * it. An order without remoteId is then created on the server, and only after that is the
     * top-up called. Example: a SavedCard order with pinRequired and no pin gives PinRequired.
     * After providePin it creates the remote order, and the relay push there brings it back here
     * to call topUpCreditsWithSavedCard.
     */
    private fun handleCheckout(checkoutOrder: CheckoutOrder): Single<PlaceOrderState> {
        if (checkoutOrder.payInfoError != null) {
            // payInfoError is set only by a failed pin check in placeOrder2.
            return Single.just(PlaceOrderState.Failed(checkoutOrder.order, checkoutOrder.payInfoError))
        } else {
            val paymentInfo = checkoutOrder.order.paymentMethod
            if ((paymentInfo is PaymentMethod.Credit || paymentInfo is PaymentMethod.SavedCard)
                && checkoutOrder.pinRequired && checkoutOrder.pin == null) {
                return Single.just(PlaceOrderState.PinRequired(checkoutOrder.order))
            } else if (paymentInfo is PaymentMethod.External && checkoutOrder.paymentInfo.isEmpty()) {
                return Single.just(PlaceOrderState.PaymentInfoRequired(checkoutOrder.order))
            } else if (checkoutOrder.order.remoteId == null) {
                logger.b { "Creating order for ${checkoutOrder.order}" }
                // createOrder takes no order details; the id it returns becomes remoteId.
                return orderService.createOrder()
                    .A { idOut ->
                        when (idOut) {
                            is Outcome.Success -> {
                                // This is the same object as checkoutOrder.order, because the
                                // first CheckoutOrder and all its data-class copies carry
                                // pair.order. Setting remoteId here is visible to later items.
                                val model = orderRelays[checkoutOrder.order.orderId]!!
                                model.order.remoteId = idOut.value
                                // Pushing a copy with orderPlaced = false feeds it back through
                                // the relay, so handleCheckout runs again and now reaches the
                                // top-up branch. The !! throws if the relay was already cleared.
                                model.relay!!.accept(checkoutOrder.copy(orderPlaced = false, order = model.order))
                                PlaceOrderState.OrderCreated(model.order)
                            }
                            is Outcome.Failure -> {
                                PlaceOrderState.Failed(checkoutOrder.order, idOut.error)
                            }
                        }
                    }
            } else {
                // Dispatch is by order type first, then by payment method. Credit, and any method
                // without a branch, ends in Failed.
                return when (val order = checkoutOrder.order) {
                    is TopUpOrder.CreditsAccount -> {
                        when (paymentInfo) {
                            is PaymentMethod.SavedCard -> {
                                topUpService
                                    .topUpCreditsWithSavedCard(
                                        order.remoteId!!,
                                        checkoutOrder.pin,
                                        order.amount,
                                        paymentInfo
                                    )
                                    .A { topUpResponse ->
                                        when {
                                            topUpResponse is Outcome.Success -> {
                                                PlaceOrderState.Completed(checkoutOrder.order)
                                            }
                                            // An already checked-out order is reported as
                                            // Completed, so repeating checkout for a paid order
                                            // does not fail.
                                            topUpResponse is Outcome.Failure && topUpResponse.error is OrderAlreadyCheckedOutException -> {
                                                PlaceOrderState.Completed(checkoutOrder.order)
                                            }
                                            // A rejected PIN goes back to PinRequired, letting the
                                            // caller send another pin through providePin.
                                            topUpResponse is Outcome.Failure && topUpResponse.error is InvalidPasswordException -> {
                                                PlaceOrderState.PinRequired(checkoutOrder.order)
                                            }
                                            else -> { // topUpResponse is Outcome.Failure:
                                                // The cast holds because the Success case is handled
                                                // first.
                                                PlaceOrderState.Failed(checkoutOrder.order, (topUpResponse as Outcome.Failure).error)
                                            }
                                        }
                                    }
                            }
                            is PaymentMethod.External -> {
                                // External uses the map from addPaymentInfo, which the checks
                                // above have already required to be non-empty.
                                topUpService.topUpCreditsWithExternal(
                                    order.remoteId!!,
                                    order.amount,
                                    checkoutOrder.paymentInfo,
                                    paymentInfo
                                ).A { topUpResponse ->
                                    when (topUpResponse) {
                                        is Outcome.Success -> {
                                            PlaceOrderState.Completed(checkoutOrder.order)
                                        }
                                        is Outcome.Failure -> {
                                            if (topUpResponse.error is OrderAlreadyCheckedOutException) {
                                                PlaceOrderState.Completed(checkoutOrder.order)
                                            } else if (topUpResponse.error is InvalidPasswordException) {
                                                PlaceOrderState.PinRequired(checkoutOrder.order)
                                            } else {
                                                PlaceOrderState.Failed(checkoutOrder.order, topUpResponse.error)
                                            }
                                        }
                                    }
                                }
                            }
                            is PaymentMethod.NewCard -> {
                                // NewCard runs in two phases. While account is null, the top-up
                                // call runs and its returned account is stored. Every later item
                                // for this order only reports AwaitingAccountRegistration, or
                                // Completed once markCancelled has set orderCancelled.
                                if (order.account == null) {
                                    topUpService
                                        .topUpCreditsWithNewCard(
                                            order.remoteId!!,
                                            order.amount
                                        )
                                        .A { topUpResponse ->
                                            when (topUpResponse) {
                                                is Outcome.Success -> {
                                                    val model = orderRelays[order.orderId]!!
                                                    // Stored on the shared order object, so the next
                                                    // item sees account set and does not call the top-up
                                                    // again.
                                                    model.order.account = topUpResponse.value
                                                    PlaceOrderState.AwaitingAccountRegistration(checkoutOrder.order)
                                                }
                                                is Outcome.Failure -> {
                                                    PlaceOrderState.Failed(checkoutOrder.order, topUpResponse.error)
                                                }
                                            }
                                        }
                                } else {
                                    if (checkoutOrder.orderCancelled == true) {
                                        // Reporting a cancelled new-card order as Completed also
                                        // makes releaseRelayIfFinal clear its relay.
                                        Single.just<PlaceOrderState>(PlaceOrderState.Completed(checkoutOrder.order))
                                    } else {
                                        Single.just<PlaceOrderState>(PlaceOrderState.AwaitingAccountRegistration(checkoutOrder.order))
                                    }
                                }
                            }
                            else -> {
                                // if we get here then the payment method is not supported
                                Single.just<PlaceOrderState>(
                                    PlaceOrderState.Failed(
                                        checkoutOrder.order,
                                        IllegalStateException("payment method not supported")
                                    )
                                )
                            }
                        }
                    }
                    is TopUpOrder.Wallet -> {
                        when (paymentInfo) {
                            is PaymentMethod.SavedCard -> {
                                // The wallet calls also pass walletId, and the result is a
                                // WalletTopUpResult rather than an Outcome.
                                topUpService
                                    .topUpWalletWithSavedCard(
                                        order.remoteId!!,
                                        checkoutOrder.pin,
                                        order.amount,
                                        paymentInfo,
                                        order.walletId,
                                    )
                                    .A { topUpResponse -> mapWalletResponse(checkoutOrder, topUpResponse) }
                            }
                            is PaymentMethod.External -> {
                                // Its result goes through mapCreditResponse, which produces the
                                // same states as mapWalletResponse.
                                topUpService.topUpWalletWithExternal(
                                    order.remoteId!!,
                                    order.amount,
                                    checkoutOrder.paymentInfo,
                                    paymentInfo,
                                    order.walletId
                                ).A { topUpResponse -> mapCreditResponse(checkoutOrder, topUpResponse) }
                            }
                            is PaymentMethod.NewCard -> {
                                // Same two-phase flow as the credits NewCard branch, but the
                                // response is a CardTopUpResult whose limit cases become dedicated
                                // exceptions.
                                if (order.account == null) {
                                    topUpService
                                        .topUpWalletWithNewCard(
                                            order.remoteId!!,
                                            order.amount,
                                            order.walletId
                                        )
                                        .A { topUpResponse ->
                                            when (topUpResponse) {
                                                is CardTopUpResult.AccountCreated -> {
                                                    val model = orderRelays[order.orderId]!!
                                                    model.order.account = topUpResponse.account
                                                    PlaceOrderState.AwaitingAccountRegistration(checkoutOrder.order)
                                                }
                                                MaxFailedPaymentsReached -> {
                                                    // Each limit case gets its own exception type, so
                                                    // callers can tell it apart from a generic failure.
                                                    PlaceOrderState.Failed(checkoutOrder.order, MaxFailedPaymentsLimitReachedException())
                                                }
                                                MaxRegisterCardFailedReached -> {
                                                    PlaceOrderState.Failed(checkoutOrder.order, MaxRegisterCardFailedLimitReachedException())
                                                }
                                                OrderNotEligible -> {
                                                    PlaceOrderState.Failed(checkoutOrder.order, Exception("Order deprecated or not eligible"))
                                                }
                                                is CardTopUpFailure -> {
                                                    // A CardTopUpFailure without an error still fails,
                                                    // with a generic exception.
                                                    PlaceOrderState.Failed(checkoutOrder.order, topUpResponse.error ?: Exception("Unknown exception"))
                                                }
                                            }
                                        }
                                } else {
                                    if (checkoutOrder.orderCancelled == true) {
                                        Single.just<PlaceOrderState>(PlaceOrderState.Completed(checkoutOrder.order))
                                    } else {
                                        Single.just<PlaceOrderState>(PlaceOrderState.AwaitingAccountRegistration(checkoutOrder.order))
                                    }
                                }
                            }
                            else -> {
                                // if we get here then the payment method is not supported
                                Single.just<PlaceOrderState>(
                                    PlaceOrderState.Failed(
                                        checkoutOrder.order,
                                        IllegalStateException("payment method not supported")
                                    )
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Success and AlreadyCheckedOut complete the order, and InvalidPassword asks for the PIN
     * again. Any WalletTopUpFailure fails, with a generic exception when it carries none.
     */
    private fun mapCreditResponse(
        checkoutOrder: CheckoutOrder,
        topUpResponse: WalletTopUpResult,
    ): PlaceOrderState {
        return when (topUpResponse) {
            WalletTopUpResult.Success -> {
                PlaceOrderState.Completed(checkoutOrder.order)
            }
            InvalidPassword -> {
                PlaceOrderState.PinRequired(checkoutOrder.order)
            }
            AlreadyCheckedOut -> {
                PlaceOrderState.Completed(checkoutOrder.order)
            }
            is WalletTopUpFailure -> {
                PlaceOrderState.Failed(checkoutOrder.order, topUpResponse.error ?: Exception("Unknown exception"))
            }
        }
    }

    /**
     * Same mapping as mapCreditResponse; used for saved-card wallet top-ups.
     */
    @Suppress("ComplexMethod")
    private fun mapWalletResponse(
        checkoutOrder: CheckoutOrder,
        topUpResponse: WalletTopUpResult,
    ): PlaceOrderState {
        return when (topUpResponse) {
            WalletTopUpResult.Success -> {
                PlaceOrderState.Completed(checkoutOrder.order)
            }
            InvalidPassword -> {
                PlaceOrderState.PinRequired(checkoutOrder.order)
            }
            AlreadyCheckedOut -> {
                PlaceOrderState.Completed(checkoutOrder.order)
            }
            is WalletTopUpFailure -> {
                PlaceOrderState.Failed(checkoutOrder.order, topUpResponse.error ?: Exception("Unknown exception"))
            }
        }
    }

    /**
     * relay is null before placement and after a final state or the end of the stream. order stays
     * fixed per entry, but handleCheckout changes its remoteId and account.
     */
    data class CheckoutOrderPair(
        val order: TopUpOrder,
        var relay: BehaviorRelay<CheckoutOrder>? = null,
    )

    /**
     * Signals that the balance has not risen yet. It is the only error the balance RetryWhen
     * policies in handlePollState retry.
     */
    class CreditNotUpdatedException : Exception()

    companion object {
        /**
         * FAILED and CANCELLED map to Failed, COMPLETED to Completed, and UNKNOWN and every other
         * state to Pending. handlePollState still checks the balance for Completed and Pending.
         */
        private fun toPollState(
            order: TopUpOrder,
            orderStateDetails: OrderStateDetails,
        ) = when (orderStateDetails.state) {
            OrderState.FAILED,
            OrderState.CANCELLED -> {
                PollOrderState.Failed(order, orderStateDetails)
            }
            OrderState.COMPLETED -> {
                PollOrderState.Completed(order, orderStateDetails)
            }
            OrderState.UNKNOWN -> {
                PollOrderState.Pending(order, orderStateDetails)
            }
            else -> {
                PollOrderState.Pending(order, orderStateDetails)
            }
        }
    }
}
