/*
 * Turns the order data that a view outputs into checkout states that the view renders, for views
 * that each carry an instance id. bindView pushes each order from the view into a shared relay.
 * createStateStream turns each order into a created, idle or failed state.
 * createOrderContentSettledStream follows a created order to its final state by polling the orders
 * service, listening for push messages and watching tickets. stateStream must be assigned before
 * bindView, because every bound view renders from it, filtered by instance id. Each network step
 * has bounded retries and timeouts, and failures while creating or settling an order become Failed
 * or Unavailable states instead of stream errors.
 */
package checkout.order

import app.checkout2.Cart
import app.time.DeviceClocks
import app.error.resIdForErrorInfo
import app.mvp.ViewPresenter
import app.order.PlaceOrder
import app.order2.OrderRepository
import app.order2.OrderState
import app.order2.OrderStateDetails
import app.push.model.PushedOrderStatus
import app.push.routing.OrderUpdatesTransformer
import app.resources.ResourceIds
import app.mvi.applyUi
import app.ticket.Ticket
import app.ticket.TicketsService
import checkout.state.OrderViewState
import com.jakewharton.rxrelay2.PublishRelay
import com.squareup.moshi.Moshi
import com.velrilia.app.ssg.out.SsgErrorWrapper
import dk.velrilia.projects.dart.legacy.feature.checkout.order.presentation.OrderStateProcessingException
import dk.velrilia.projects.dart.legacy.feature.checkout.order.presentation.OrderTicketMatchNotFoundException
import dk.velrilia.projects.dart.legacy.feature.checkout.order.presentation.OrderWalletTopUpMatchNotFoundException
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import push.PushMessageSource
import retry2.Result
import java.io.IOException
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import offline.PaymentMethodsRepository2
import com.github.davidmoten.rx2.RetryWhen
import timber.log.Timber

/**
 * Subclasses supply the view contract T and add their own view subscriptions through
 * bindViewScope. The cart is protected and so is visible to subclasses, while the other services
 * are used only by this class.
 */
abstract class CheckoutOrderBaseViewModel<T : CheckoutUnstoredCardViewModelContract>(
    protected val shoppingCart: Cart,
    private val ordersService: OrderRepository,
    private val paymentMethodService: PaymentMethodsRepository2,
    private val deviceClocks: DeviceClocks,
    private val ticketsService: TicketsService,
    private val mobilityPush: PushMessageSource,
    private val moshi: Moshi
) : ViewPresenter<OrderViewState, T>() {

    /**
     * Called last in bindView with the same composite that bindView returns, so anything a
     * subclass adds here is disposed together with the base subscriptions.
     */
    abstract fun bindViewScope(viewScopedDisposable: CompositeDisposable, uiView: T)

    /**
     * A [PlaceOrder] together with the id of the instance that requested it.
     */
    data class PlaceOrderInstance(
            val instanceId: String,
            val placeOrder: PlaceOrder
    ) {
        // super.toString() here is the Any implementation (class name and hash code), not the
        // generated data class text, so the log line reads as the class and hash followed by the
        // two fields.
        override fun toString(): String = "${super.toString()} instanceId: $instanceId - placeOrder: $placeOrder"
    }

    /**
     * Holds a [PlaceOrder] and the id of its order.
     */
    data class PlaceOrderData(
            val placeOrder: PlaceOrder,
            val orderId: Long
    ) {
        override fun toString(): String = "${super.toString()} orderId: $orderId - placeOrder: $placeOrder"
    }

    /**
     * An instance id with the data needed to place its order, if any.
     */
    data class PlaceOrderRequest(
            val instanceId: String,
            val allDataToPlaceOrder: PlaceOrderData?
    ) {
        override fun toString(): String = "${super.toString()} instanceId: $instanceId - allDataToPlaceOrder: $allDataToPlaceOrder"
    }

    /**
     * A plain open class, so equality is by reference. The component operators still allow
     * destructuring such as val (id, state) = instanceState.
     */
    open class InstanceState(val instanceId: String, val state: CheckoutState) {
        operator fun component1() = instanceId
        operator fun component2() = state
        override fun toString(): String = "${super.toString()} instanceId: $instanceId - state: $state"
    }

    /**
     * Marks states on the created-order path, which is the input and output type of
     * createOrderContentSettledStream.
     */
    class InstanceStateCreated(instanceId: String, stateCreated: CheckoutState) : InstanceState(instanceId, stateCreated)

    /**
     * Reading this before it is assigned, for example with the result of createStateStream, throws
     * UninitializedPropertyAccessException in bindView.
     */
    lateinit var stateStream: Observable<InstanceState>

    // states with this instance id are accepted by every bound view
    val initialInstanceId: String = "initialInstanceId"

    /**
     * Receives a [PlaceOrderInstance] for each order the view outputs.
     */
    private val placeOrderRelay = PublishRelay.create<PlaceOrderInstance>()

    /**
     * Wires one view in two directions: its order output goes into placeOrderRelay tagged with its
     * instance id, and the states meant for it are rendered back as OrderViewState. The returned
     * composite owns both subscriptions and whatever bindViewScope adds.
     */
    override fun bindView(uiView: T): Disposable {

        val viewScopedDisposable = CompositeDisposable()

        // turn the view's order output into place order requests
        val viewScopeDisposable = uiView.orderDataStream
                .map {
                    Timber.d("mapping placeOrderStream()...")
                    // Builds the PlaceOrder from the pin and order data, as described in
                    // toPlaceOrder.
                    toPlaceOrder(it)
                }
                .doOnNext {
                    logPlaceOrderOut(it)
                }
                .subscribe({ placeOrderOut ->

                    val placeOrderInput = PlaceOrderInstance(uiView.getInstanceId(), placeOrderOut)

                    // The instance id is read when the order is emitted, not when the view is
                    // bound, so the tag follows the view's current id.
                    placeOrderRelay.accept(placeOrderInput)

                }, {
                    // After an error this subscription ends, and later orders from this view no
                    // longer reach the relay until the view is bound again.
                    Timber.e(it, "CheckoutOrderBaseViewModel placeOrderStream stream onError.")
                })


        viewScopedDisposable.add(viewScopeDisposable)

        // render the states that belong to this view
        val stateStreamDisposable = stateStream
                .filter { // ensure that instance id is a match for this view
                    // A state is shown by a view whose id matches it or by any view when it
                    // carries initialInstanceId. Example: a state for id "b" reaches only view
                    // "b", while a state for "initialInstanceId" reaches views "a" and "b".
                    uiView.getInstanceId() == it.instanceId || it.instanceId == initialInstanceId
                }
                .switchMap {
                    // switchMap drops a pending cart clear or sync when a newer state arrives, so
                    // only the latest state is rendered.
                    when (it.state) {
                        is CheckoutState.Ineligible -> {
                            // The cart is cleared before the Ineligible state is emitted, so the
                            // view never renders that state while the cart still holds items. If
                            // the clear fails, the error ends this stream.
                            shoppingCart.clear().andThen(Observable.just(it))
                        }
                        is CheckoutState.RetryRequired -> {
                            // The cart is synced before RetryRequired is emitted, so the retry
                            // starts from a refreshed cart.
                            shoppingCart.sync().andThen(Observable.just(it))
                        }
                        else -> Observable.just(it)
                    }
                }
                .map { instanceState ->
                    OrderViewState(instanceState.state)
                }
                .applyUi(uiView.disposer)

        viewScopedDisposable.add(stateStreamDisposable)


        // Runs after both base subscriptions are in the composite.
        bindViewScope(viewScopedDisposable, uiView)

        return viewScopedDisposable
    }

    /**
     * A shared [InstanceState] stream that creates an order for each place order request.
     */
    fun createStateStream(): Observable<InstanceState> {

        // switchMap disposes the creation in flight when a new request arrives, so only the latest
        // order request yields a state. publish().autoConnect() shares one upstream among all
        // subscribers; it connects on the first subscriber and is not disconnected when
        // subscribers leave.
        return placeOrderRelay
                .doOnNext { Timber.d("placeOrderRelay onNext: $it") }
                .switchMap(::createOrderPollStream)
                .doOnNext { logCreateOrderOut(it) }
                .publish()
                .autoConnect()
    }

    override fun onCleared() {
    }

    /**
     * Resolves created orders to their final state and polls the tickets of those orders alongside.
     */
    fun createOrderContentSettledStream(instanceStateCreateStream: Observable<InstanceStateCreated>): Observable<InstanceStateCreated> {
        // Only PollingInProgress or Succeeded states are settled. Each new created state switches
        // away from the previous order's fetch.
        val settledStream = instanceStateCreateStream
                .filter { isCreatedState(it) }
                .switchMap { fetchOrderState(it) }
                .switchMap { finalizeInstanceState(it) }

        // The merge emits only settled states. The second branch runs the ticket poll just for its
        // side effect of syncing tickets, and ignoreElements drops its items, so only its
        // completion reaches the merge. Because settledStream is passed to takeUntil, it is also
        // subscribed to separately there.
        return Observable.merge(
                settledStream,
                instanceStateCreateStream
                        .filter { isCreatedOrderState(it) }
                        .switchMap { pollOrderContentSync(it, settledStream) }
                        .ignoreElements()
                        .toObservable<InstanceStateCreated>()
        )
    }

    private fun finalizeInstanceState(instanceStateCreated: InstanceStateCreated): Observable<InstanceStateCreated> {
        // A Cancelled state here is the one produced by createSettledSwitchStream once matching
        // tickets have appeared.
        Timber.d("final orderContentSettledStream out: %s", instanceStateCreated)
        // the cart is cleared once the order's tickets have been found
        val retriers = when (instanceStateCreated.state) {
            is CheckoutState.Cancelled -> {
                // If the clear fails, the error passes downstream, because no fallback follows in
                // this stream.
                shoppingCart.clear()
                        .andThen(Observable.just(instanceStateCreated))
            }
            else -> Observable.just(instanceStateCreated)
        }

        return retriers
    }

    /**
     * Resolves a place order request into one InstanceState keeping the request's instance id:
     * Created with the id returned by getLatestOrderId, Idle, or Failed.
     */
    private fun createOrderPollStream(placeOrderRequest: PlaceOrderInstance): Observable<InstanceState> {

        // Create an order
        return ordersService.getLatestOrderId()
                .doOnSubscribe {
                    Timber.d("welriRoOrderService.createOrder() onSubscribe: %s", it)
                }
                .doOnError {
                    Timber.e(it, "welriRoOrderService.createOrder() onError.")
                }
                .retryWhen(
                        RetryWhen.retryIf {
                            // Only IOException is retried, at most 3 times, 5 seconds apart; any
                            // other error goes straight to onErrorResumeNext.
                            it is IOException
                        }.delay(5, TimeUnit.SECONDS)
                                .action {
                                    Timber.d("RetryWhen createOrder called with action o=%s", it)
                                }
                                .maxRetries(3)
                                .build()
                )
                .subscribeOn(Schedulers.io())
                .toObservable()
                .map { result: Result<Long> ->

                    when (result) {
                        is Result.Success -> InstanceState(placeOrderRequest.instanceId, CheckoutState.Created(result.value, placeOrderRequest.placeOrder))

                        is Result.Failure -> {

                            val e = result.exception
                            // A failure that is an SsgErrorWrapper with error code Int.MIN_VALUE
                            // yields Idle instead of Failed.
                            if (e is SsgErrorWrapper && e.error.errorCode() == Int.MIN_VALUE) {
                                InstanceState(placeOrderRequest.instanceId, CheckoutState.Idle())
                            } else {
                                // An IOException maps to the no-connection message and any other
                                // failure maps to the generic error.
                                InstanceState(placeOrderRequest.instanceId, CheckoutState.Failed(if (e is IOException) ResourceIds.noConnectionError else ResourceIds.genericError))
                            }
                        }
                    }
                }
                .onErrorResumeNext { t: Throwable ->
                    Observable.just(InstanceState(placeOrderRequest.instanceId, CheckoutState.Failed(if (t is IOException) ResourceIds.noConnectionError else ResourceIds.genericError)))
                }
    }

    /**
     * Emits a Cancelled state for each ticket list that holds at least one ticket of this order.
     * In fetchOrderState only the first one is taken, and only after the order was found
     * COMPLETED.
     */
    private fun createSettledSwitchStream(created: CheckoutState.Created, placeOrder: PlaceOrder): Observable<CheckoutState.Cancelled> {
        return ticketsService.observeTickets()
                .map {
                    filterMatchingTickets(it, created)
                }
                .filter { it.isNotEmpty() }
                .map {
                    createOrderContentState(created, placeOrder)
                }
    }

    private fun createOrderContentState(b: CheckoutState.Created, placeOrder: PlaceOrder) = CheckoutState.Cancelled(b.orderId, placeOrder)

    /**
     * Emits FailedWithMessage for push updates about this order in state FAILED or CANCELLED; push
     * updates in other states are ignored.
     */
    private fun createMobilityPushSwitchStream(created: CheckoutState.Created, placeOrder: PlaceOrder): Observable<CheckoutState.FailedWithMessage> =
            mobilityPush.messageStream()
                    .compose(OrderUpdatesTransformer(moshi))
                    .filter {
                        isFailedOrCancelled(created, it)
                    }
                    .map {
                        toPlaceOrderState(created, placeOrder, it)
                    }
                    .toObservable()

    /**
     * Waits for the final state of a created order, from the orders service or from a push message.
     */
    private fun fetchOrderState(instanceStateCreated: InstanceStateCreated): Observable<InstanceStateCreated> {

        // The cast throws ClassCastException unless the state is a CheckoutState.Created.
        // requireNotNull throws IllegalArgumentException if placeOrder is null.
        val created = instanceStateCreated.state as CheckoutState.Created
        val placeOrder = requireNotNull(created.placeOrder)

        val orderStateSingle = ordersService.getOrderState(created.orderId).toFlowable()

        // toSettledState throws while the order is not terminal, and retryWhen refetches up to 5
        // times, 5 seconds apart. The 30 second timeout counts from subscription, and the retry
        // delays alone add up to 25 seconds. A timeout yields Unavailable with the status-unknown
        // message; other errors, or running out of retries, yield Unavailable with the generic
        // message.
        val settled = orderStateSingle
                .map { toSettledState(created, placeOrder, it) }
                .retryWhen(RetryWhen.delay(5, TimeUnit.SECONDS)
                        .retryIf {
                            // Besides a not-yet-terminal order, a failed fetch also throws
                            // OrderStateProcessingException in toSettledState, so it is retried
                            // too.
                            isRetryableStateError(it)
                        }
                        .action { logRetryGetState(it) }
                        .maxRetries(5)
                        .build())
                .toObservable()
                .timeout(30, TimeUnit.SECONDS, Schedulers.computation())
                .onErrorReturn {
                    orderStateErrorFallback(created, placeOrder, it)
                }
                .take(1)
                .doOnNext {
                    logOrderSettledOut(it)
                }
                .doOnSubscribe {
                    logOrderSettledSubscribe(it)
                }
                .switchMap<CheckoutState.Created> { if (it is CheckoutState.Succeeded) createSettledSwitchStream(created, placeOrder) else Observable.just(it) }

        // Whichever comes first wins: the fetched state, the Cancelled state after a completed
        // order's tickets appear, or a failure push. A second 30 second timeout bounds the whole
        // wait, so a completed order whose tickets never appear ends as Unavailable with the
        // status-unknown message.
        return Observable.merge<CheckoutState.Created>(settled, createMobilityPushSwitchStream(created, placeOrder))
                .take(1)
                .timeout(30, TimeUnit.SECONDS, Schedulers.computation())
                .onErrorReturn {
                    settledErrorFallback(created, placeOrder, it)
                }
                .map {
                    // Keeps the original instance id so the result reaches the view that placed
                    // the order.
                    combineInstanceState(instanceStateCreated, it)
                }
    }

    /**
     * Maps a fetched order state to a checkout state. Throws [OrderStateProcessingException]
     * while the order is not settled yet, so that the fetch is retried.
     */
    private fun toSettledState(created: CheckoutState.Created, placeOrder: PlaceOrder, result: Result<OrderStateDetails>): CheckoutState.Created {
        // Non-terminal states are rejected before the mapping below, so that mapping only sees
        // terminal states.
        return when (result) {
            is Result.Success -> {
                val orderStateDetails = result.value
                val orderState = orderStateDetails.state
                if (!OrderState.isTerminal(orderState)) {
                    Timber.d("Order throwing OrderStateProcessingException.")
                    throw OrderStateProcessingException()
                }
                Timber.d("Order after sync found matching orderState=%s", orderState)
                when (orderState) {
                    OrderState.COMPLETED -> CheckoutState.Succeeded(created.orderId, placeOrder)
                    // Uses the message from the order's error info if one resolves, and the
                    // generic order-failed message otherwise.
                    OrderState.FAILED -> CheckoutState.FailedWithMessage(
                            created.orderId,
                            placeOrder,
                            orderStateDetails.resIdForErrorInfo() ?: ResourceIds.orderFailedMessage,
                            ResourceIds.orderFailedTitle
                    )
                    OrderState.REFUNDED -> CheckoutState.FailedWithMessage(created.orderId, placeOrder, ResourceIds.orderRefundedMessage, ResourceIds.orderNotCompletedTitle)
                    OrderState.CANCELLED -> CheckoutState.FailedWithMessage(created.orderId, placeOrder, ResourceIds.orderCancelledMessage, ResourceIds.orderNotCompletedTitle)
                    else -> {
                        // Reached for a terminal state other than the four named here.
                        Timber.w("Order stream unexpected state - should have been filtered out. orderState=$orderState")
                        CheckoutState.Unavailable(created.orderId, placeOrder, ResourceIds.orderStatusUnknown, ResourceIds.orderNotCompletedTitle)
                    }
                }
            }
            is Result.Failure -> {
                Timber.d("Order throwing OrderStateProcessingException.")
                throw OrderStateProcessingException()
            }
        }
    }

    /**
     * Syncs the tickets until one of the created order's tickets is found or the order is settled.
     */
    private fun pollOrderContentSync(
            instanceStateCreated: InstanceStateCreated,
            settledStream: Observable<InstanceStateCreated>
    ): Observable<Flowable<Any>> {
        val created = instanceStateCreated.state as CheckoutState.Created
        return ticketsService.syncTickets()
                .andThen(ticketsService.observeTickets().firstOrError().map { filterMatchingTickets(it, created) })
                .toFlowable()
                .map { checkTicketsSynced(it) }
                .retryWhen(RetryWhen.delay(5, TimeUnit.SECONDS)
                        .retryIf {
                            isRetryableTicketError(it)
                        }
                        .action { logRetryPollOrder(it) }
                        .maxRetries(5)
                        .build())
                .onErrorResumeNext { _: Throwable -> Flowable.empty() }
                .toObservable()
                .takeUntil(settledStream)
    }

    private fun logRetryGetState(g: RetryWhen.ErrorAndDuration) {
        Timber.d("RetryWhen getOrderState called with action o=%s", g)
    }

    private fun logOrderSettledSubscribe(d: Disposable) {
        Timber.d("orderSettledStream onSubscribe: %s", d)
    }

    private fun logOrderSettledOut(b: CheckoutState.Created) {
        Timber.d("orderSettledStream out: %s", b)
    }

    /**
     * Returns Flowable.empty() as a value, not as a stream to flatten. The value is dropped later
     * by ignoreElements, so only the thrown exception matters, because it triggers the retry.
     */
    private fun checkTicketsSynced(it: List<Ticket>): Flowable<Any> {
        return if (it.isEmpty()) {
            Timber.d("Order throwing OrderTicketMatchNotFoundException.")
            throw OrderTicketMatchNotFoundException()
        } else {
            Timber.d("Order after sync found matching tickets=%s", it)
            Flowable.empty()
        }
    }

    /**
     * Builds order state details from the push fields so that the same error-info lookup as the
     * fetched path can be used. The title is always the order-failed title, even for a cancelled
     * push.
     */
    private fun toPlaceOrderState(b: CheckoutState.Created, placeOrder: PlaceOrder, pushOrderStatus: PushedOrderStatus): CheckoutState.FailedWithMessage {
        val orderStateDetails = OrderStateDetails(pushOrderStatus.state, pushOrderStatus.errorMessage, pushOrderStatus.errorCode)
        val errorResId = orderStateDetails.resIdForErrorInfo() ?: ResourceIds.orderStatusUnknown
        return CheckoutState.FailedWithMessage(b.orderId, placeOrder, errorResId, ResourceIds.orderFailedTitle)
    }

    /**
     * Both the order id and the state must match, so pushes about other orders are ignored.
     */
    private fun isFailedOrCancelled(b: CheckoutState.Created, it: PushedOrderStatus) =
            it.orderId == b.orderId && (it.state == OrderState.FAILED || it.state == OrderState.CANCELLED)

    private fun combineInstanceState(e: InstanceStateCreated, b: CheckoutState.Created) = InstanceStateCreated(e.instanceId, b)

    /**
     * The same test as isCreatedOrderState; the two settled and poll branches use these
     * separately.
     */
    private fun isCreatedState(it: InstanceStateCreated) = it.state is CheckoutState.PollingInProgress
            || it.state is CheckoutState.Succeeded

    /**
     * Timeouts get the status-unknown message, and every other error gets the generic one.
     */
    private fun orderStateErrorFallback(b: CheckoutState.Created, placeOrder: PlaceOrder, it: Throwable): CheckoutState.Created {
        Timber.w(it, "CheckoutOrderViewModel init orderSettledStream onErrorReturn called.")

        return if (it is TimeoutException) {
            CheckoutState.Unavailable(b.orderId, placeOrder, ResourceIds.orderStatusUnknown, ResourceIds.orderNotCompletedTitle)
        } else {
            CheckoutState.Unavailable(b.orderId, placeOrder, ResourceIds.genericError, ResourceIds.orderNotCompletedTitle)
        }
    }

    private fun logRetryPollOrder(g: RetryWhen.ErrorAndDuration) {
        Timber.d("RetryWhen pollOrderContentSync called with action o=%s", g)
    }

    private fun isCreatedOrderState(it: InstanceStateCreated) =
            it.state is CheckoutState.PollingInProgress || it.state is CheckoutState.Succeeded

    private fun isRetryableStateError(it: Throwable) =
            it is OrderStateProcessingException || it is IOException

    /**
     * OrderWalletTopUpMatchNotFoundException is retried as well, although checkTicketsSynced
     * throws only the ticket match exception.
     */
    private fun isRetryableTicketError(it: Throwable) =
            it is OrderTicketMatchNotFoundException || it is OrderWalletTopUpMatchNotFoundException || it is IOException

    private fun filterMatchingTickets(it: List<Ticket>, b: CheckoutState.Created): List<Ticket> {
        return it.filter { ticket ->
            val order = ticket.order
            // Tickets with no order never match.
            order != null && order.id == b.orderId
        }
    }

    /**
     * Same mapping as orderStateErrorFallback, applied to the outer wait in fetchOrderState.
     */
    private fun settledErrorFallback(b: CheckoutState.Created, placeOrder: PlaceOrder, it: Throwable): CheckoutState.Created {
        Timber.w(it, "CheckoutOrderBaseViewModel createPoll orderContentSettledStream onErrorReturn called.")

        return if (it is TimeoutException) {
            CheckoutState.Unavailable(b.orderId, placeOrder, ResourceIds.orderStatusUnknown, ResourceIds.orderNotCompletedTitle)
        } else {
            CheckoutState.Unavailable(b.orderId, placeOrder, ResourceIds.genericError, ResourceIds.orderNotCompletedTitle)
        }
    }

    private fun logCreateOrderOut(d: InstanceState) {
        Timber.d("createOrderStream out: %s", d)
    }

    private fun logPlaceOrderOut(it: PlaceOrder) {
        Timber.d("controller Order data out: %s", it)
    }

    /**
     * Each item becomes a ProductConfiguration of its ticketing product id, quantity and
     * attributes. Payment parts pass through unchanged, the pin is sent as the password, and only
     * the code of each discount is kept.
     */
    fun toPlaceOrder(input: CheckoutUnstoredCardViewModelContract.OrderDataAndPin): PlaceOrder {

        val password = input.pin

        return PlaceOrder(
                input.orderData.items.map {
                    PlaceOrder.ProductConfiguration(it.productKey.ticketingProductId, it.quantity, it.productAttributes)
                },
                input.orderData.paymentParts,
                password = password,
                promotionCodes = input.orderData.discounts.map { it.code }
        )
    }
}
