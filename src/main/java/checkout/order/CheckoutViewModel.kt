/*
 * Builds the checkout state stream for the unstored-card flow by merging the base class's instance
 * states with derived polling states. Each Created state from the base stream becomes
 * PollingPending. bindViewScope zips those with states from the view and feeds the pairs into
 * actionRelay. actionRelay then drives PollingInProgress, the settled-order stream from the base
 * class and the pass-through of error states. All branches merge into stateStream, which starts
 * with Empty and replays its latest value.
 */
package checkout.order

import app.checkout2.Cart
import checkout.order.CheckoutOrderBaseViewModel.InstanceState
import checkout.order.CheckoutOrderBaseViewModel.InstanceStateCreated
import app.time.DeviceClocks as TimingConfig
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import timber.log.Timber
import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay
import offline.PaymentMethodsRepository2
import app.order2.OrderRepository
import push.PushMessageSource
import com.squareup.moshi.Moshi
import app.ticket.TicketsService

class CheckoutViewModel(
    ordersService: OrderRepository,
    shoppingCart: Cart,
    paymentMethodService: PaymentMethodsRepository2,
    deviceClocks: TimingConfig,
    ticketsService: TicketsService,
    mobilityPush :PushMessageSource,
    moshi: Moshi
) : CheckoutOrderBaseViewModel<CheckoutUnstoredCardStateSource>(
    shoppingCart,
    ordersService,
    paymentMethodService,
    deviceClocks,
    ticketsService,
    mobilityPush,
    moshi=moshi) {

    private val disposables =  CompositeDisposable()

    /**
     * Fed only by the zip in bindViewScope. Being a PublishRelay, it gives each branch only the
     * items accepted after that branch subscribed.
     */
    private val actionRelay: Relay<InstanceStateCreated> = PublishRelay.create()

    private val placeOrderStream: Observable<InstanceState>

    init {
        val instanceStates = createStateStream()

        // Created states move on to a pending poll
        placeOrderStream = instanceStates
            .filter { it.state is CheckoutState.Created }
            .map { InstanceStateCreated(it.instanceId, it.state as CheckoutState.Created) }
            .map {
                val instanceId = it.instanceId
                val created = it.state as CheckoutState.Created
                // The !! requires every Created state on this stream to carry a non-null
                // placeOrder; a null one makes the stream fail with a NullPointerException.
                InstanceState(
                    instanceId,
                    CheckoutState.PollingPending(
                        created.orderId,
                        created.placeOrder!!
                    )
                )
            }
            .doOnNext { Timber.d("placeOrderStream: ${it.state}") }

        val pollingCheckoutFlow = createOrderContentSettledStream(actionRelay)
            .doOnNext { Timber.d("pollingCheckoutFlow: ${it.state}") }

        val orderStates = listOf<Observable<out InstanceState>>(
            instanceStates,
            placeOrderStream,
            actionRelay
                .map { instance ->
                    val created = instance.state as CheckoutState.Created
                    InstanceStateCreated(
                        instance.instanceId,
                        CheckoutState.PollingInProgress(
                            created.orderId,
                            created.placeOrder!!
                        )
                    )
                }
                .doOnNext { Timber.d("pollingPlaceOrderProcessing: ${it.state}") },
            pollingCheckoutFlow,
            // Error states from the view are passed through as they are
            actionRelay
                .filter { it.state is CheckoutState.FailedWithMessage || it.state is CheckoutState.Ineligible || it.state is CheckoutState.RetryRequired }
        )

        // replay(1).autoConnect() subscribes to the merged branches once, at the first subscriber,
        // and hands later subscribers the latest value. startWith comes after it, so each
        // subscriber first gets Empty with initialInstanceId and then that latest value.
        stateStream = 
            Observable.merge(orderStates)
                .replay(1)
                .autoConnect()
                .startWith(InstanceState(initialInstanceId, CheckoutState.Empty()))
                .doOnNext { d -> Timber.d("stateStream out: %s", d) }
        
    }

    override fun bindViewScope(viewScopedDisposable: CompositeDisposable,
    uiView: CheckoutUnstoredCardStateSource) {
        // zip pairs items by position: the first PollingPending is matched with the first state
        // from the view, taking the instance id from the former and the state from the latter.
        // Unmatched items wait in a buffer. The subscription goes into disposables rather than
        // viewScopedDisposable, so it lasts until onCleared.
        disposables.add(
            Observable.zip(placeOrderStream, uiView.stateStream(),
                BiFunction<InstanceState, CheckoutState.Created, InstanceStateCreated> { instance, view -> InstanceStateCreated(instance.instanceId, view) })
                .doOnNext {Timber.d ("placeOrderSucceededStream(): ${it.state}")}
                .subscribe({ actionRelay.accept(it) },{Timber.e(it, "CheckoutGooglePayViewModel bind stream onError.")})
        )
    }

    override fun onCleared() {
        super.onCleared()
        // Once disposed, the CompositeDisposable disposes anything added to it later, so a bind
        // after onCleared stays inactive.
        disposables.dispose()
    }
}
