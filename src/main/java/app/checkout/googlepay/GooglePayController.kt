/*
 * Runs a Google Pay checkout step inside a Conductor controller: order id, order request, amount
 * and currency arrive in the args bundle, and the injected view model drives the flow through
 * GooglePayUiModel states. onViewCreated injects dependencies, forwards activity results and binds
 * the view model, whose states getDisposer maps to navigation and callbacks. Tokens returned by
 * the payment sheet go back out through the relay behind paymentTokenResults. Each finishing state
 * reports to the target controller, either as a GooglePayResultListener with a result bundle or as
 * a TargetListener with a numeric error reason.
 */
package app.checkout.googlepay

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.coroutineScope
import app.base.BaseBindingFragment
import app.lifecycle.LayoutIds
import app.mvi.UiBinder
import app.mvp.ModelHolder
import app.order.PlaceOrder
import app.order2.PlaceOrderException
import app.res3.GooglePayApi
import com.bluelinelabs.conductor.Controller
import app.tracking.Tracker
import app.ui.binding3.FragmentGooglePayBinding
import app.result.ActivityResultProvider
import app.bundle.BundleBuilder
import dagger.Subcomponent
import dagger.android.AndroidInjector
import androidx.activity.ComponentActivity as HostActivity
import injection.FragmentInjector
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import javax.inject.Inject
import kotlinx.coroutines.launch
import logging.Logger2 as AppLog
import logging.LoggerFactory
import payment.PaymentFlow.GooglePayResultListener
import com.jakewharton.rxrelay2.PublishRelay
import android.content.SharedPreferences as Settings2

/**
 * Serves as both the view the view model reads inputs from (order, total, currency, token stream)
 * and the model holder that UiBinder reacts to.
 */
internal class GooglePayController : BaseBindingFragment<FragmentGooglePayBinding>, ModelHolder, GooglePayView {

    /**
     * PublishRelay keeps no earlier value and never terminates, so a token is seen only by
     * subscribers present when emitSuccess runs.
     */
    private val resultRelay = PublishRelay.create<GooglePayApi.PaymentResult.Success>()

    @Inject
    lateinit var viewModel: GooglePayViewModel

    @Inject
    lateinit var analyticsTracker: Tracker

    @Inject
    lateinit var settings: Settings2

    @Inject
    lateinit var activityResults: ActivityResultProvider

    @Inject
    lateinit var googlePayService: GooglePayApi

    /**
     * Callback contract for targets that are not GooglePayResultListener; errorReason carries the
     * negative codes passed in getDisposer and handleBack.
     */
    internal interface TargetListener {
        fun onPaymentCompleted(orderId: Long, placeOrder: PlaceOrder)

        fun onPaymentError(orderId: Long, placeOrder: PlaceOrder, errorReason: Int, placeOrderError: PlaceOrderException?)
    }

    override val layoutId: Int
        get() = LayoutIds.fragment_google_pay

    /**
     * The args must hold a PlaceOrder under this key, otherwise the non-null assertion throws on
     * first read.
     */
    override val orderRequest: PlaceOrder
        get() = args.getParcelable(INPUT_ORDER_REQUEST)!!

    override val orderTotal: Long
        get() = paymentAmount!!

    override val paymentTokenResults: Observable<GooglePayApi.PaymentResult.Success>
        get() = resultRelay

    override val currencyCode: String
        get() = paymentCurrency!!

    override val orderId: Long
        get() = args.getLong(INPUT_ORDER_ID)

    /**
     * The secondary constructor never stores a request code, so controllers built through it read
     * -1 and report false here; only a bundle carrying INPUT_REQUEST_CODE yields true.
     */
    override val isPaymentOnly: Boolean
        get() = requestCode != -1

    /**
     * Read once when the instance is built; getLong yields 0 when the key is absent.
     */
    private val paymentAmount = args.getLong(INPUT_AMOUNT)
    private val paymentCurrency = args.getString(INPUT_CURRENCY)

    /**
     * -1 doubles as the "no request code" marker that isPaymentOnly tests and that goes into every
     * result bundle.
     */
    private val requestCode = args.getInt(INPUT_REQUEST_CODE, -1)

    /**
     * Packs the four inputs into the bundle so the primary constructor can rebuild the same state
     * from args alone.
     */
    constructor(targetController: TargetListener, orderId: Long, placeOrder: PlaceOrder, totalAmount: Long, totalAmountCurrency: String) : this(
        BundleBuilder(Bundle())
            .putLong(INPUT_ORDER_ID, orderId)
            .putParcelable(INPUT_ORDER_REQUEST, placeOrder)
            .putLong(INPUT_AMOUNT, totalAmount)
            .putString(INPUT_CURRENCY, totalAmountCurrency)
            .build()
    ) {
        // The listener must be a Controller at runtime, or this cast throws ClassCastException.
        setTargetController(targetController as Controller)
    }

    constructor(bundle: Bundle) : super(bundle)

    override fun createView(inflater: LayoutInflater, container: ViewGroup): View {
        return inflater.inflate(LayoutIds.fragment_google_pay, container, false)
    }

    override fun onAttach(view: View) {
        super.onAttach(view)
        analyticsTracker.trackEventOnActivity(activity!!, "nav_checkout_google_pay")
    }

    override fun onViewCreated(view: View, savedViewState: Bundle?) {
        super.onViewCreated(view, savedViewState)

        // Fills the lateinit fields; everything below in this method depends on them being set.
        FragmentInjector.inject(this)

        // Forwards results from the activity to onActivityResult on the main thread;
        // distinctUntilChanged drops a result equal to the one just before it, and errors are only
        // logged.
        getDisposables().add(
            activityResults.activityResults()
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { result -> onActivityResult(result.requestCode, result.resultCode, result.data) },
                    { error -> AppLog.error(error, "GooglePayController activityResults onError called with it=$error") }
                )
        )

        // The returned disposable joins the same container, so the view model binding ends
        // together with the activity-result subscription.
        getDisposables().add(viewModel.bindView(this))
    }

    override fun createBinding(view: View): FragmentGooglePayBinding {
        return FragmentGooglePayBinding.bind(view)
    }

    /**
     * Back always counts as handled. A GooglePayResultListener target gets a cancelled bundle
     * after this controller is popped; otherwise a TargetListener gets reason -10 and this
     * controller does not pop itself, and the assertion throws if neither type matches.
     */
    override fun handleBack(): Boolean {
        val resultListener = targetListener<GooglePayResultListener>()
        if (resultListener != null) {
            val bundle = Bundle().apply {
                putInt("key.requestCode", requestCode)
                putBoolean("key.operationCancelled", true)
            }
            router.popController(this)
            resultListener.onPaymentResult(bundle)
        } else {
            targetListener<TargetListener>()!!.onPaymentError(orderId, orderRequest, -10, null)
        }
        return true
    }

    override fun getModel() = viewModel

    /**
     * Maps each state to a single exit or action. Error states with a GooglePayResultListener
     * target pop and then send operationCancelled=false; otherwise they pop and report a code:
     * CheckoutPlaceOrderError and CheckoutErrorGeneric -6, availability unknown -4, unavailable
     * -11, token not found -12, network -5.
     */
    override fun getDisposer(): Function<Observable<GooglePayUiModel>, Disposable> =
        UiBinder.uiReaction { uiModel ->
            AppLog.debug("GooglePayController called with uiModel=$uiModel")

            when (val state = uiModel.state) {
                is GooglePayUiModel.GooglePayState.CheckoutPlaceOrderError -> {
                    // Only this state forwards the PlaceOrderException; CheckoutErrorGeneric
                    // shares the -6 code but passes null.
                    val resultListener = targetListener<GooglePayResultListener>()
                    if (resultListener != null) {
                        val bundle = Bundle().apply {
                            putInt("key.requestCode", requestCode)
                            putBoolean("key.operationCancelled", false)
                        }
                        router.popController(this)
                        resultListener.onPaymentResult(bundle)
                    } else {
                        router.popController(this)
                        targetListener<TargetListener>()!!.onPaymentError(orderId, orderRequest, -6, state.placeOrderError)
                    }
                }
                is GooglePayUiModel.GooglePayState.CheckoutSuccess -> {
                    // Unlike the error branches, the listener is notified before the pop, and a
                    // target that is not a TargetListener makes the assertion throw.
                    targetListener<TargetListener>()!!.onPaymentCompleted(state.orderId, state.placeOrder)

                    router.popController(this)
                }

                is GooglePayUiModel.GooglePayState.GooglePayDataReady -> activity
                    ?.let { it as? HostActivity }
                    ?.let { activity ->
                        activity.lifecycle.coroutineScope.launch {
                            // Runs in the activity's lifecycle scope, so the request is cancelled
                            // if that lifecycle is destroyed; a non-ComponentActivity or missing
                            // activity skips the payment sheet entirely.
                            googlePayService.loadPaymentData(activity, state.amount)
                                .let { result ->
                                    logger.error { "Google Pay result: $result" }

                                    // Success feeds the relay and leaves this controller on
                                    // screen; Canceled sends operationCancelled=true or code -7,
                                    // and Failure sends false or code -8.
                                    when (result) {
                                        is GooglePayApi.PaymentResult.Success -> emitSuccess(result)
                                        GooglePayApi.PaymentResult.Canceled -> {
                                            val resultListener = targetListener<GooglePayResultListener>()
                                            if (resultListener != null) {
                                                val bundle = Bundle().apply {
                                                    putInt("key.requestCode", requestCode)
                                                    putBoolean("key.operationCancelled", true)
                                                }
                                                // The qualified this is needed because a bare this
                                                // here refers to the coroutine scope.
                                                router.popController(this@GooglePayController)
                                                resultListener.onPaymentResult(bundle)
                                            } else {
                                                // In this branch and the Failure one, the
                                                // TargetListener path does not pop this controller.
                                                targetListener<TargetListener>()!!.onPaymentError(
                                                    orderId,
                                                    orderRequest,
                                                    -7,
                                                    null
                                                )
                                            }
                                        }
                                        is GooglePayApi.PaymentResult.Failure -> {
                                            val resultListener = targetListener<GooglePayResultListener>()
                                            if (resultListener != null) {
                                                val bundle = Bundle().apply {
                                                    putInt("key.requestCode", requestCode)
                                                    putBoolean("key.operationCancelled", false)
                                                }
                                                router.popController(this@GooglePayController)
                                                resultListener.onPaymentResult(bundle)
                                            } else {
                                                targetListener<TargetListener>()!!.onPaymentError(orderId, orderRequest, -8, null)
                                            }
                                        }
                                    }
                                }
                        }
                    }
                GooglePayUiModel.GooglePayState.GooglePayAvailabilityStateUnknown -> {
                    val resultListener = targetListener<GooglePayResultListener>()
                    if (resultListener != null) {
                        val bundle = Bundle().apply {
                            putInt("key.requestCode", requestCode)
                            putBoolean("key.operationCancelled", false)
                        }
                        router.popController(this)
                        resultListener.onPaymentResult(bundle)
                    } else {
                        router.popController(this)
                        targetListener<TargetListener>()!!.onPaymentError(orderId, orderRequest, -4, null)
                    }
                }
                is GooglePayUiModel.GooglePayState.GooglePayUnavailable -> {
                    val resultListener = targetListener<GooglePayResultListener>()
                    if (resultListener != null) {
                        val bundle = Bundle().apply {
                            putInt("key.requestCode", requestCode)
                            putBoolean("key.operationCancelled", false)
                        }
                        router.popController(this)
                        resultListener.onPaymentResult(bundle)
                    } else {
                        router.popController(this)
                        targetListener<TargetListener>()!!.onPaymentError(orderId, orderRequest, -11, null)
                    }
                }
                is GooglePayUiModel.GooglePayState.GooglePayDataTokenNotFound -> {
                    val resultListener = targetListener<GooglePayResultListener>()
                    if (resultListener != null) {
                        val bundle = Bundle().apply {
                            putInt("key.requestCode", requestCode)
                            putBoolean("key.operationCancelled", false)
                        }
                        router.popController(this)
                        resultListener.onPaymentResult(bundle)
                    } else {
                        router.popController(this)
                        targetListener<TargetListener>()!!.onPaymentError(orderId, orderRequest, -12, null)
                    }
                }

                GooglePayUiModel.GooglePayState.CheckoutErrorNetwork -> {
                    val resultListener = targetListener<GooglePayResultListener>()
                    if (resultListener != null) {
                        val bundle = Bundle().apply {
                            putInt("key.requestCode", requestCode)
                            putBoolean("key.operationCancelled", false)
                        }
                        router.popController(this)
                        resultListener.onPaymentResult(bundle)
                    } else {
                        router.popController(this)
                        targetListener<TargetListener>()!!.onPaymentError(orderId, orderRequest, -5, null)
                    }
                }
                is GooglePayUiModel.GooglePayState.CheckoutSuccessWithPaymentOnly -> {
                    // Payment-only success needs a GooglePayResultListener target; the assertion
                    // below throws otherwise.
                    val data = Bundle().apply {
                        putInt("key.requestCode", requestCode)
                        putBoolean("key.operationCancelled", false)
                        putSerializable(
                            "key.paymentInfo",
                            HashMap(state.paymentInfo)
                        )
                    }
                    // The pop comes first, so the listener runs with this controller already
                    // removed from the router.
                    router.popController(this)
                    targetListener<GooglePayResultListener>()!!.onPaymentResult(
                        data
                    )
                }
                is GooglePayUiModel.GooglePayState.CheckoutErrorGeneric -> {
                    val resultListener = targetListener<GooglePayResultListener>()
                    if (resultListener != null) {
                        val bundle = Bundle().apply {
                            putInt("key.requestCode", requestCode)
                            putBoolean("key.operationCancelled", false)
                        }
                        router.popController(this)
                        resultListener.onPaymentResult(bundle)
                    } else {
                        router.popController(this)
                        targetListener<TargetListener>()!!.onPaymentError(orderId, orderRequest, -6, null)
                    }
                }
            }
        }

    /**
     * Pushes the token onto the relay read through paymentTokenResults.
     */
    private fun emitSuccess(success: GooglePayApi.PaymentResult.Success) {
        resultRelay.accept(success)
    }

    // Returns the target controller as T; logs and returns null when it is missing or of another type.
    private inline fun <reified T : Any> targetListener(): T? {
        val log = LoggerFactory.logger {}
        val target = targetController
        if (target != null) {
            // Reified T allows a runtime check against the target's class; a mismatch yields null
            // rather than a ClassCastException.
            val typed = if (T::class.java.isAssignableFrom(target.javaClass)) {
                target as T
            } else {
                log.warn { "$target does not implement interface of type=${T::class.java}" }
                null
            }
            if (typed != null) {
                return typed
            }
        }
        // Reached both when no target is set and when the target has the wrong type.
        log.error { "$this targetController was null" }
        return null
    }

    @Subcomponent
    internal interface Injector : AndroidInjector<GooglePayController> {

        @Subcomponent.Factory
        abstract class Builder : AndroidInjector.Factory<GooglePayController>
    }

    companion object {
        private const val INPUT_ORDER_ID = "key.orderId"
        private const val INPUT_ORDER_REQUEST = "key.placeOrder"
        private const val INPUT_AMOUNT = "key.paymentAmount"
        private const val INPUT_CURRENCY = "key.paymentCurrency"
        /**
         * Same key as the "key.requestCode" entry written into every result bundle, so the code
         * read in and the code sent back share one name.
         */
        private const val INPUT_REQUEST_CODE = "key.requestCode"
    }
}
