/*
 * Pays for an order with a card that is not stored by pushing a GooglePayController onto the
 * router with this controller as its TargetListener. The payment callbacks turn each result into a
 * CheckoutState.Created, such as Succeeded, FailedWithMessage, Ineligible or RetryRequired, and
 * push it into orderStateSubject. stateStream exposes that relay to the view model. Callbacks may
 * arrive before the view is created, so each entry point injects on demand before it uses injected
 * fields.
 */
package checkout.order

import android.os.Bundle
import android.view.View
import app.checkout.googlepay.GooglePayController
import app.payment3.ItemCounts as ErrorDialog
import app.error.createErrorDialog
import app.error.isTerminalState
import injection.FragmentInjector as Injector
import logging.Logger2 as Logger
import logging.LoggerFactory
import app.mvp.SingleBinder
import app.mvp.ViewPresenter
import navigation.NavigationHost
import app.order.OrderData
import app.order.PlaceOrder
import app.order2.PlaceOrderException
import app.resources.ResourceIds
import com.bluelinelabs.conductor.RouterTransaction
import app.tracking.Tracker
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler
import app.ui6.Refreshable
import dagger.android.AndroidInjector
import io.reactivex.Observable
import javax.inject.Inject
import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay

class CheckoutUnstoredCardController : CheckoutBaseFragment, GooglePayController.TargetListener,
        CheckoutUnstoredCardStateSource {

    @Inject
    lateinit var viewModel: CheckoutViewModel

    @Inject
    lateinit var analyticsTracker: Tracker

    @Inject
    lateinit var navigator: NavigationHost

    /**
     * A PublishRelay keeps no past values, so any state emitted before a subscriber attaches is
     * lost. It never terminates with an error.
     */
    private val orderStateSubject: Relay<CheckoutState.Created> = PublishRelay.create()

    constructor(orderData: OrderData) : super(orderData, null)

    constructor() : super()

    override fun stateStream(): Observable<CheckoutState.Created> {
        return orderStateSubject
    }

    override fun onViewCreated(view: View, savedViewState: Bundle?) {
        // A payment callback may already have injected this instance, and the guard keeps
        // injection from running twice.
        if (!::viewModel.isInitialized) Injector.inject(this)
        super.onViewCreated(view, savedViewState)
    }

    override fun onPaymentCompleted(orderId: Long, placeOrder: PlaceOrder) {
        // Result callbacks can come in before onViewCreated, so injection is done here if it has
        // not happened yet.
        if (!::viewModel.isInitialized) Injector.inject(this)
        Logger.debug("paymentRegistrationSuccess: orderId $orderId and placeOrder $placeOrder")
        orderStateSubject.accept(CheckoutState.Succeeded(orderId, placeOrder))
    }

    override fun onPaymentError(orderId: Long, placeOrder: PlaceOrder, errorReason: Int, placeOrderError: PlaceOrderException?) {
        if (!::viewModel.isInitialized) Injector.inject(this)
        Logger.debug("paymentRegistrationError: orderId $orderId placeOrder $placeOrder errorReason $errorReason, placeOrderError=$placeOrderError")
        // When an exception is present, a terminal one becomes RetryRequired and any other becomes
        // FailedWithMessage. Both take the count() and completedCount() values of the object that
        // createErrorDialog builds.
        if (placeOrderError != null) {
            val errorDialog: ErrorDialog = placeOrderError.createErrorDialog()
            val checkoutState: CheckoutState.Created
            checkoutState = if (placeOrderError.isTerminalState) {
                CheckoutState.RetryRequired(orderId, placeOrder, errorDialog.count(), errorDialog.completedCount())
            } else {
                CheckoutState.FailedWithMessage(orderId, placeOrder, errorDialog.count(), errorDialog.completedCount())
            }
            orderStateSubject.accept(checkoutState)
        } else {
            // Without an exception, the numeric errorReason chooses the state. For example, -12
            // gives FailedWithMessage with errorTitle12 and errorMessage12, while a code not
            // listed, such as 0 or -1, falls to the default title and message.
            when (errorReason) {
                - 12 -> orderStateSubject.accept(CheckoutState.FailedWithMessage(orderId, placeOrder, ResourceIds.errorTitle12, ResourceIds.errorMessage12))
                - 11 -> orderStateSubject.accept(CheckoutState.FailedWithMessage(orderId, placeOrder, ResourceIds.errorTitle11, ResourceIds.errorMessage11))
                - 7, - 10 -> {
                    // Codes -7 and -10 emit no state. Instead they ask the target controller to
                    // refresh if it implements Refreshable.
                    val logger = LoggerFactory.create {}
                    val refreshable: Refreshable? = targetController?.let {
                        it as? Refreshable ?: run {
                            logger.warn { "$it does not implement interface of type=${Refreshable::class.java}" }
                            null
                        }
                    }
                    // onRefresh returns Unit, which is not null, so the error is logged only when
                    // refreshable is null. That happens when there is no target, and also when the
                    // target is not Refreshable, which logs the warning above as well.
                    refreshable?.onRefresh() ?: run {
                        logger.error { "$this targetController was null" }
                    }
                }
                - 2, - 3, - 4, - 6, - 9 -> orderStateSubject.accept(CheckoutState.Ineligible(orderId, placeOrder, ResourceIds.ineligibleTitle, ResourceIds.ineligibleMessage))
                - 8 -> orderStateSubject.accept(CheckoutState.FailedWithMessage(orderId, placeOrder, ResourceIds.errorTitle8, ResourceIds.errorMessage8))
                - 5 -> orderStateSubject.accept(CheckoutState.FailedWithMessage(orderId, placeOrder, ResourceIds.errorTitle5, ResourceIds.errorMessage5))
                else -> orderStateSubject.accept(CheckoutState.FailedWithMessage(orderId, placeOrder, ResourceIds.errorTitleDefault, ResourceIds.errorMessageDefault))
            }
        }
    }

    override fun resetUi() {
        if (::viewModel.isInitialized) {
            viewModel.onCleared()
        }
    }

    override fun placeOrder(orderId: Long, placeOrder: PlaceOrder) {
        Logger.debug("CheckoutGooglePayController registerPayment called with orderId=$orderId, and placeOrder=$placeOrder")
        // The amount falls back to 0L when the total or its amount is null, and the currency falls
        // back to "USD". currentState!! throws if no state is set. The same horizontal animation
        // is used for push and pop.
        router.pushController(RouterTransaction.with(GooglePayController(this, orderId, placeOrder,
                currentState!!.orderData.total?.amount ?: 0L, currentState!!.orderData.total?.currency?.currencyCode
                ?: "USD")).pushChangeHandler(HorizontalChangeHandler()).popChangeHandler(HorizontalChangeHandler()))
    }

    override fun getModel(): ViewPresenter<*, *> = viewModel

    override fun onAttach(view: View) {
        super.onAttach(view)
        // Throws a NullPointerException if no activity is attached.
        analyticsTracker.trackEventOnActivity(activity!!, "nav_checkout_unstored_card")
    }

    @dagger.Subcomponent
    interface Subcomponent : AndroidInjector<CheckoutUnstoredCardController> {

        @dagger.Subcomponent.Factory
        abstract class Builder : AndroidInjector.Factory<CheckoutUnstoredCardController>
    }
}
