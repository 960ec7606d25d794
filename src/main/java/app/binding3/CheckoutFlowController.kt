/*
 * Runs checkout as a Conductor flow controller built from an OrderData kept in its bundle. A child
 * router first shows payment terms when payment methods exist. Then, depending on the payment
 * parts and the account's PIN state, it shows a PIN prompt and one of three place-order
 * controllers. Those child controllers report back through the checkout, dialog, confirmation and
 * result-bundle callbacks implemented here, and most failures end with the flow popping itself off
 * the parent router. On success it tracks purchase analytics, asks for an in-app review and
 * rebuilds the parent backstack to show the order's tickets above a tagged bottom-navigation root.
 */
package app.binding3

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.account4.AccountRepository
import app.account4.AccountRepository.PinCondition
import app.account4.AccountRepository.PinConditionState
import app.booking.BookingController
import app.bundle.BundleBuilder
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler
import com.bluelinelabs.conductor.changehandler.VerticalChangeHandler
import mg.ConfirmationListener
import app.controller.DialogController
import app.controller.DialogController.DialogCallbacks
import injection.inject
import navigation.NavigationHost
import navigation2.ControllerNavigator.ControllerResultListener
import app.order.OrderData
import app.payment.PaymentMethod
import app.pin.PinInfoController
import app.resources.R
import app.review.InAppReviewLauncher
import app.tickets.select.TicketPager
import app.tickets.select.TicketPagerController
import app.tracking.Tracker
import app.tracking.TrackingParameter
import app.ui6.BaseFlowController
import app.ui6.BottomNavigationFactory
import app.ui6.Refreshable
import checkout.order.CheckoutBaseFragment
import checkout.order.CheckoutFragment
import checkout.order.CheckoutProcessingController
import checkout.order.CheckoutUnstoredCardController
import checkout.terms.CheckoutTermsController
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import dagger.Subcomponent
import dagger.android.AndroidInjector
import io.reactivex.android.schedulers.AndroidSchedulers
import javax.inject.Inject
import kotlinx.coroutines.launch
import mu.KotlinLogging

class CheckoutFlowController(bundle: Bundle) :
    BaseFlowController(bundle),
    CheckoutBaseFragment.CheckoutController,
    CheckoutTermsController.CancelListener,
    DialogController.DialogCallbacks,
    ConfirmationListener,
    Refreshable,
    ControllerResultListener {

    /**
     * Stores the order under the same "order_data" key that the primary constructor reads back, so
     * the order is found again when Conductor recreates the controller from its bundle.
     */
    constructor(orderData: OrderData) : this(
        BundleBuilder(Bundle()).putParcelable("order_data", orderData).build()
    )

    @Inject
    lateinit var bottomNavigationFactory: BottomNavigationFactory

    @Inject
    lateinit var accountService: AccountRepository

    @Inject
    lateinit var navigation: NavigationHost

    @Inject
    lateinit var analyticsTracker: Tracker

    @Inject
    lateinit var inAppReview: InAppReviewLauncher

    /**
     * Matched against "key.requestCode" in onResultBundle; pushPinPrompt writes the literal 1, so
     * the two values must stay equal. It is also the request code of the error dialogs.
     */
    private val requestCode: Int = 1

    /**
     * Throws IllegalArgumentException at construction if the bundle has no "order_data" entry.
     */
    private val orderData: OrderData = requireNotNull(bundle.getParcelable("order_data"))

    private var dialogController: DialogController? = null

    override fun onAttached(controller: Controller?) {
        dialogController = controller as DialogController
    }

    override fun showError(reasonRes: Int, title: Int) {
        val params = mutableListOf<TrackingParameter>()
        // The reason resource is turned into text, with an empty string when resources are
        // unavailable; only the first discount code is reported.
        params.add(TrackingParameter.createTextParameter("errorReason", resources?.getString(reasonRes) ?: ""))
        if (orderData.discounts.isNotEmpty()) {
            params.add(TrackingParameter.createTextParameter("promo", orderData.discounts.first().code))
        }
        analyticsTracker.trackEventWithParameters("BuyError", params)
        showErrorDialog(title, reasonRes)
    }

    private fun showErrorDialog(title: Int, body: Int) {
        // The flow removes itself before the dialog appears, and the dialog is shown only if the
        // navigation host has a navController.
        popSelf()
        DialogController.createPositiveWithTarget(
            this,
            requestCode,
            title,
            body,
            R.string.error_dialog_button,
            false
        ).apply {
            navigation.navController?.let { show(it) }
        }
    }

    fun pushPinPrompt() {
        // Request code 1 equals requestCode, which lets onResultBundle recognise the PIN screen's
        // result. The prompt is pushed onto the child router, stacking over the current child.
        val c = PinInfoController(BundleBuilder(Bundle()).putInt("key.requestCode", 1).build()).apply {
            targetController = this@CheckoutFlowController
        }
        obtainChildRouter()?.pushController(
            RouterTransaction.with(c)
                .pushChangeHandler(HorizontalChangeHandler())
                .popChangeHandler(HorizontalChangeHandler())
        )
    }

    /**
     * Shows a short toast, then pushes the PIN prompt.
     */
    override fun showProgress() {
        val toast = Toast.makeText(
            applicationContext,
            resources!!.getText(R.string.pin_prompt_toast),
            Toast.LENGTH_SHORT
        )
        toast.show()
        pushPinPrompt()
    }

    override fun showOrderPlaced(orderId: Long) {
        // The review request runs in the activity's lifecycle scope and is skipped when there is
        // no activity or it is not an AppCompatActivity.
        activity?.let { currentActivity ->
            (currentActivity as? AppCompatActivity)?.lifecycleScope?.launch {
                inAppReview.requestLaunchReviewFlow(currentActivity)
            }
        }
        // Total number of tickets in the order.
        orderData.items.map { it.quantity }.sum().let { ticketCount ->
            analyticsTracker.trackEventWithParameters(
                "TicketIssued",
                listOf(
                    TrackingParameter.createLongParameter("value", ticketCount.toLong())
                )
            )
        }

        // For items with quantities 2 and 3, the TicketIssued value above is 5. BuySuccess gets
        // one "method" parameter per payment part: both card kinds map to CREDIT_CARD and
        // unmatched kinds to an empty string. The purchase event gets the coupon and the item map
        // instead.
        val params = mutableListOf<TrackingParameter>()
        val paramsPurchaseEvent = mutableListOf<TrackingParameter>()

        orderData.paymentParts.forEach {
            params.add(
                TrackingParameter.createTextParameter(
                    "method",
                    when (it.paymentMethod) {
                        is PaymentMethod.CreditCard -> "CREDIT_CARD"
                        is PaymentMethod.UnstoredCard -> "CREDIT_CARD"
                        is PaymentMethod.CreditPaymentMethod -> "WALLET"
                        is PaymentMethod.GooglePayPaymentMethod -> "GOOGLE_PAY"
                        else -> ""
                    }
                )
            )
        }

        if (orderData.discounts.isNotEmpty()) {
            params.add(TrackingParameter.createTextParameter("promo", orderData.discounts.first().code))
            paramsPurchaseEvent.add(TrackingParameter.createTextParameter("coupon", orderData.discounts.first().code))
        }

        analyticsTracker.trackEventWithParameters("BuySuccess", params)

        // associate keeps the last quantity when two items share a ticketingProductId; for
        // example, quantities 2 then 3 for one id yield 3.
        paramsPurchaseEvent.add(
            TrackingParameter.createMapParameter(
                "items",
                orderData.items.associate { Pair(it.productKey.ticketingProductId, it.quantity) }
            )
        )

        analyticsTracker.trackEventWithParameters("purchase", paramsPurchaseEvent)
        showOrderTickets(orderId)
    }

    /**
     * A null message falls back to the generic order error text.
     */
    override fun showMessage(@StringRes msgRes: Int?) {
        showErrorDialog(
            title = R.string.order_error_title,
            body = msgRes ?: R.string.order_error_message
        )
    }

    fun navigateToBottomNavigation() {
        // Pops back to the transaction tagged in showOrderTickets' home root;
        // onConfirmationDismissed calls this when there is no ResultCallback target.
        router.popToTag("BottomNavigationController")
    }

    override fun navigateBack() {
        router.popController(this)
    }

    override fun onViewCreated(view: View, savedViewState: Bundle?) {
        // Injection happens before super.onViewCreated, so the lateinit fields are assigned by the
        // time the base implementation runs.
        inject(this)
        super.onViewCreated(view, savedViewState)
    }

    /**
     * Any result from a targeted controller closes the flow.
     */
    override fun onTargetController(controller: Controller) {
        popSelf()
    }

    fun popSelf() {
        router.popController(this@CheckoutFlowController)
    }

    /**
     * Implemented by a target controller that wants to be told when the order confirmation is
     * dismissed; see onConfirmationDismissed.
     */
    interface ResultCallback {
        fun onResult()
    }

    override fun onConfirmationShown(receiver: Controller) {}

    override fun onConfirmationBack(receiver: Controller): Boolean {
        return super<ConfirmationListener>.onConfirmationBack(receiver)
    }

    /**
     * Notifies the target controller if it is a [ResultCallback], otherwise returns to the bottom navigation.
     */
    override fun onConfirmationDismissed(confirmationController: Controller) {
        val log = KotlinLogging.logger {}
        // The check uses the target's runtime class. A target that does not implement
        // ResultCallback is logged as a warning and a null target is logged at debug level; both
        // cases yield null.
        val callback = targetController?.let { target ->
            if (ResultCallback::class.java.isAssignableFrom(target.javaClass)) {
                target as ResultCallback
            } else {
                log.warn { "$target does not implement interface of type=${ResultCallback::class.java}" }
                null
            }
        } ?: run {
            log.debug { "${this@CheckoutFlowController} targetController was null" }
            null
        }
        if (callback != null) {
            // The flow is popped before onResult runs, so the target gets control with checkout
            // already removed.
            router.popController(this)
            callback.onResult()
        } else {
            navigateToBottomNavigation()
        }
    }

    /**
     * This handler and the three after it defer to DialogCallbacks' default implementations,
     * naming that interface explicitly.
     */
    override fun onDismissed(requestCode: Int) {
        super<DialogCallbacks>.onDismissed(requestCode)
    }

    override fun onPositiveClicked(requestCode: Int) {
        super<DialogCallbacks>.onPositiveClicked(requestCode)
    }

    override fun onNegativeClicked(requestCode: Int) {
        super<DialogCallbacks>.onNegativeClicked(requestCode)
    }

    override fun onNeutralClicked(requestCode: Int) {
        super<DialogCallbacks>.onNeutralClicked(requestCode)
    }

    /**
     * Refreshing ends the flow; PIN-check failures and accounts without a PIN in
     * checkPinRequirement route here.
     */
    override fun onRefresh() {
        popSelf()
    }

    override fun onResultBundle(data: Bundle) {
        // For example, a PIN screen result with request code 1 and "key.dataReturned" set places
        // the order with that PIN, while a missing PIN or any other code closes the flow.
        when (data.getInt("key.requestCode")) {
            requestCode -> {
                data.getString("key.dataReturned")?.let { pin ->
                    routeToPlaceOrderWithPin(pin)
                } ?: kotlin.run(::popSelf)
            }
            else -> popSelf()
        }
    }

    /**
     * 1. Present the user with the T&A's for the payment methods.
     * 2. Once the above are handled, present the user with the payment method that is in context.
     */
    override fun onInitChildRouter(router: Router) {
        // With no payment methods there are no terms to show, so the flow goes straight on.
        // Otherwise the terms screen becomes the child root, and its onCancel callback resumes the
        // flow.
        if (orderData.paymentMethods.isNotEmpty()) {
            val root = CheckoutTermsController(orderData.paymentMethods).apply {
                targetController = this@CheckoutFlowController
            }
            router.setRoot(
                RouterTransaction
                    .with(root)
                    .pushChangeHandler(HorizontalChangeHandler())
                    .popChangeHandler(HorizontalChangeHandler())
            )
        } else {
            continueWithCheckoutFlow()
        }
    }

    /**
     * Cancelling the terms screen resumes checkout rather than leaving it.
     */
    override fun onCancel() {
        continueWithCheckoutFlow()
    }

    fun continueWithCheckoutFlow() {
        FlowDefaults.noOpAction.debug { "CheckoutFlowController continueWithCheckoutFlow called with orderData=$orderData" }
        // Several payment parts always go through the PIN check. With one part the method decides,
        // and no parts at all is also PIN-checked. For example, an unstored card goes to
        // CheckoutFragment and Google Pay to CheckoutUnstoredCardController, neither with a PIN
        // step.
        if (orderData.paymentParts.size > 1) {
            checkPinRequirement()
        } else {
            val paymentMethod = orderData.paymentParts.firstOrNull()?.paymentMethod

            when (paymentMethod) {
                is PaymentMethod.CreditCard -> checkPinRequirement()
                is PaymentMethod.UnstoredCard -> routeToPlaceOrderDetails()
                is PaymentMethod.CreditPaymentMethod -> checkPinRequirement()
                is PaymentMethod.GooglePayPaymentMethod -> routeToStandardPlaceOrder()
                is PaymentMethod.SplitPaymentMethod -> checkPinRequirement()
                null -> checkPinRequirement()
            }
        }
    }

    fun checkPinRequirement() {
        // The result is handled on the main thread, and the subscription is added to
        // getDisposables alongside the controller's other subscriptions. PIN_NOT_REQUIRED places
        // the order with a null PIN.
        accountService.checkPinCondition(true)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                when (it) {
                    is PinConditionState.Failure -> onRefresh()
                    is PinConditionState.Success -> {
                        when (it.pinCondition) {
                            PinCondition.HAS_PIN -> pushPinPrompt()
                            PinCondition.DOES_NOT_HAVE_PIN -> onRefresh()
                            PinCondition.PIN_NOT_REQUIRED -> routeToPlaceOrderWithPin(null)
                        }
                    }
                }
            }
            .also { getDisposables().add(it) }
    }

    fun routeToStandardPlaceOrder() {
        pushPlaceOrderController(CheckoutUnstoredCardController(orderData))
    }

    fun routeToPlaceOrderWithPin(pin: String?) {
        pushPlaceOrderController(CheckoutProcessingController(orderData, pin))
    }

    fun routeToPlaceOrderDetails() {
        pushPlaceOrderController(CheckoutFragment(orderData))
    }

    /**
     * The current top child, such as the terms screen or PIN prompt, is swapped out rather than
     * kept beneath. The place-order screen gets this flow as its target controller.
     */
    fun pushPlaceOrderController(placeOrderController: CheckoutBaseFragment) {
        placeOrderController.targetController = this
        obtainChildRouter()?.replaceTopController(
            RouterTransaction.with(placeOrderController)
                .pushChangeHandler(HorizontalChangeHandler())
                .popChangeHandler(HorizontalChangeHandler())
        )
    }

    fun showOrderTickets(orderId: Long) {
        val orderTicketsController = TicketPagerController(
            TicketPager.ListType.ALL_TICKETS_FROM_ORDER,
            orderId,
        ).apply {
            targetController = this@CheckoutFlowController
        }

        // Tagged so that navigateToBottomNavigation can pop back to it.
        val homeRoot = RouterTransaction.with(bottomNavigationFactory.create())
            .tag("BottomNavigationController")
            .pushChangeHandler(VerticalChangeHandler())
            .popChangeHandler(VerticalChangeHandler())

        // The new stack starts with the home root, then copies existing transactions in order up
        // to and including the first booking transaction; after that, only further booking
        // transactions are copied. For example, [A, Booking, Checkout] becomes [homeRoot, A,
        // Booking].
        val backStack = ArrayList<RouterTransaction>(router.backstack.size)
        backStack.add(homeRoot)

        // Keeps the current backstack up to the booking flow, if there is one.
        var bookingFound = false
        for (transaction in router.backstack) {
            if (transaction.tag() == "BookingController" || transaction.controller is BookingController) {
                backStack.add(transaction)
                bookingFound = true
            }
            if (bookingFound) {
                continue
            }
            backStack.add(transaction)
        }

        // When a booking was found, the tickets screen goes above that kept stack with a fade.
        // Otherwise the kept entries are discarded, leaving home plus tickets, with a vertical
        // change.
        when (bookingFound) {
            true -> {
                backStack.add(RouterTransaction.with(orderTicketsController)
                    .pushChangeHandler(HorizontalChangeHandler())
                    .popChangeHandler(HorizontalChangeHandler()))
                backStack.forEach { rt ->
                    FlowDefaults.noOpAction.debug { "CheckoutFlowController navigateToOrderTickets called and setting " +
                            "backstack" +
                    " routerTransaction.controller=${rt.controller}, tag=${rt.tag()}" }
                }
                router.setBackstack(backStack, FadeChangeHandler())
            }
            false -> {
                backStack.clear()
                backStack.add(homeRoot)
                backStack.add(RouterTransaction.with(orderTicketsController)
                    .pushChangeHandler(HorizontalChangeHandler())
                    .popChangeHandler(HorizontalChangeHandler()))
                router.setBackstack(backStack, VerticalChangeHandler())
            }
        }
    }

    @Subcomponent
    interface BuilderBinding : AndroidInjector<CheckoutFlowController> {
        @Subcomponent.Builder
        abstract class BaseBuilder : AndroidInjector.Builder<CheckoutFlowController>()
    }
}
