/*
 * Builds the checkout state stream for the unstored-card flow by merging several streams derived
 * from the base class's createStateStream. Created states from the base stream become
 * PollingPending entries in stateStream3. bindViewScope zips these with the view's emitted states
 * and pushes the pairs into eventSubject. From there, events become PollingInProgress, feed
 * createOrderContentSettledStream, or pass through unchanged when they are terminal. The merged
 * stream replays its latest value to late subscribers, and onCleared ends the view subscription.
 */
package checkout.order

import app.checkout2.Cart
import app.time.DeviceClocks as TimingConfig
import logging.Logger2 as Logger
import app.order2.OrderRepository
import offline.PaymentMethodsRepository2 as PaymentMethodRepository
import app.ticket.TicketsService
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import javax.inject.Inject
import push.PushMessageSource
import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay
import com.squareup.moshi.Moshi

class CheckoutUnstoredCardViewModelImpl @Inject constructor(
        ordersService: OrderRepository,
        shoppingCart: Cart,
        paymentMethodService: PaymentMethodRepository,
        deviceClocks: TimingConfig,
        ticketsService: TicketsService,
        mobilityPush: PushMessageSource,
        moshi: Moshi
) : CheckoutOrderBaseViewModel<CheckoutStateView>(
        shoppingCart,
        ordersService,
        paymentMethodService,
        deviceClocks,
        ticketsService,
        mobilityPush,
        moshi
) {

    /**
     * This holds the zip subscription from bindViewScope until onCleared. After dispose(), a
     * CompositeDisposable disposes anything added to it at once.
     */
    private val viewDisposables: CompositeDisposable = CompositeDisposable()

    private val eventSubject: Relay<InstanceStateCreated> = PublishRelay.create()

    /**
     * This carries one PollingPending per Created state. Each one waits in bindViewScope for a
     * matching state from the view.
     */
    private val stateStream3: Observable<InstanceState>

    init {
        val baseStream = createStateStream()
        val stateStream = baseStream
                .filter {
                    (it.state is CheckoutState.Created)
                }
                .map {
                    // The cast holds because the filter above passes only Created states.
                    InstanceStateCreated(it.instanceId, (it.state as CheckoutState.Created))
                }
                .map {
                    // placeOrder!! throws if a Created state has no placeOrder, and that error
                    // terminates this stream.
                    InstanceState(it.instanceId, CheckoutState.PollingPending((it.state as CheckoutState.Created).orderId, it.state.placeOrder!!))
                }
                .doOnNext {
                    Logger.debug("placeOrderStream: ${it.state}")
                }

        stateStream3 = stateStream

        val bas = createOrderContentSettledStream(eventSubject)
                .doOnNext {
                    Logger.debug("pollingCheckoutFlow: ${it.state}")
                }

        // Every event is re-emitted as PollingInProgress, keeping its instanceId, orderId and
        // placeOrder.
        val pollingProcessingFlow = eventSubject
                .map {
                    val checkoutState = it.state
                    val created = checkoutState as CheckoutState.Created
                    InstanceStateCreated(it.instanceId, CheckoutState.PollingInProgress(created.orderId, created.placeOrder!!))
                }
                .doOnNext {
                    Logger.debug("pollingPlaceOrderProcessing: ${it.state}")
                }

        // Failure, ineligibility and retry events go out unchanged so the view can show them
        // directly.
        val pollingTerminalFlow = eventSubject
                .filter {
                    it.state is CheckoutState.FailedWithMessage ||
                            it.state is CheckoutState.Ineligible ||
                            it.state is CheckoutState.RetryRequired
                }

        // replay(1).autoConnect() subscribes to the merged sources on the first subscriber and
        // caches the last value. Because startWith sits below it, each subscriber first gets Empty
        // and then the cached state.
        this.stateStream = Observable.merge(listOf(baseStream, stateStream, pollingProcessingFlow, bas, pollingTerminalFlow))
                .replay(1).autoConnect()
                .startWith(InstanceState(initialInstanceId, CheckoutState.Empty()))
                .doOnNext {
                    Logger.debug("stateStream out: %s", it)
                }
    }

    override fun bindViewScope(viewScopedDisposable: CompositeDisposable, uiView: CheckoutStateView) {
        // zip pairs the nth pending state with the nth state from the view. For example, one
        // PollingPending followed by one Succeeded from the view yields one event that carries
        // Succeeded under the pending entry's instanceId.
        viewDisposables.add(
                Observable.zip(stateStream3,
                        uiView.stateStream(),
                        BiFunction<InstanceState, CheckoutState.Created, InstanceStateCreated> { instanceState, params ->
                            InstanceStateCreated(instanceState.instanceId, params)
                        })
                        .doOnNext {
                            Logger.debug("placeOrderSucceededStream(): ${it.state}")
                        }.subscribe({ eventSubject.accept(it) }) { e ->
                            Logger.error(e, "CheckoutUnstoredCardViewModel bind stream onError.")
                        }
        )
    }

    override fun onCleared() {
        // The base class clears its own state first, then the view subscription is disposed.
        super.onCleared()
        viewDisposables.dispose()
    }
}
