/*
 * Hosts the unstored-card checkout step. placeOrder pushes an UnstoredCardController, which
 * reports back through onCardAccepted or onCardError. Each outcome becomes a CheckoutState.Created
 * on actionRelay, and stateStream exposes that relay to subscribers. Card errors are turned into a
 * state kind plus message and title string resources, so subscribers only have to render states.
 * Injection happens when the view is created, and resetUi clears the injected model only if
 * injection has already run.
 */
package checkout.order

import android.os.Bundle
import android.view.View
import app.payment.cardregistration.CardRegistrationError
import app.payment.cardregistration.UnstoredCardController
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler
import com.jakewharton.rxrelay2.PublishRelay
import dagger.android.AndroidInjector
import com.bluelinelabs.conductor.RouterTransaction
import app.error.codes.ErrorCode
import app.error.codes.findByCode
import app.error.createErrorDialog
import app.error.isTerminalState
import app.error.resIdForErrorInfo
import injection.inject
import io.reactivex.Observable
import javax.inject.Inject
import timber.log.Timber
import app.mvp.SingleBinder
import app.mvp.ViewPresenter
import com.jakewharton.rxrelay2.Relay
import app.order.OrderData
import app.order.PlaceOrder
import resources.R
import app.tracking.Tracker

class CheckoutFragment :
CheckoutBaseFragment  , UnstoredCardController.UnstoredCardListener, CheckoutStateView {
    @Inject
    lateinit var viewModel: CheckoutUnstoredCardViewModelImpl

    @Inject
    lateinit var analyticsTracker: Tracker

    /**
     * PublishRelay keeps no history, so a state accepted while nothing subscribes to stateStream
     * is lost. A relay never ends with an error, so every failure reaches subscribers as a state
     * value.
     */
    private val actionRelay: Relay<CheckoutState.Created> = PublishRelay.create()

    /**
     * Passes the order data to the base class; the no-argument form below is for creation paths
     * that have no order data to give.
     */
    constructor(orderData: OrderData) : super(orderData)

    constructor() : super()

    override fun stateStream(): Observable<CheckoutState.Created>
        = actionRelay

    override fun onViewCreated(view: View, savedViewState: Bundle?) {
        // getModel reads viewModel, so injection must finish before super.onViewCreated. The
        // isInitialized check skips a second inject when the view is created again for the same
        // instance.
        if (!this::viewModel.isInitialized) inject(this)
        super.onViewCreated(view, savedViewState)
    }

    override fun onCardAccepted(orderId: Long, placeOrder: PlaceOrder) {
        Timber.d("paymentRegistrationSuccess: orderId $orderId and placeOrder $placeOrder")
        actionRelay.accept(CheckoutState.Succeeded(orderId, placeOrder))
    }

    override fun onCardError(
        orderId: Long, placeOrder: PlaceOrder,
        errorReason: CardRegistrationError
    ) {
         Timber.d("paymentRegistrationError: orderId $orderId placeOrder $placeOrder errorReason $errorReason" +
         "")
        // Both the state kind and its string resources are chosen from the error subtype. Most
        // branches share order_error_title_unable_to_process as the title.
        when (errorReason) {
            is CardRegistrationError.CodedError -> {
                // For example, a code that findByCode resolves to ORDER_FAILED_INELIGIBLE_PRODUCTS
                // yields Ineligible. Any code with no case below falls to FailedWithMessage with
                // the unknown-error text.
                val errorCode = findByCode(errorReason.code)
                when (errorCode) {
                    ErrorCode.ORDER_FAILED_INELIGIBLE_PRODUCTS ->
                        actionRelay.accept(
                            CheckoutState.Ineligible(
                                orderId,
                                placeOrder,
                                R.string.order_error_ineligible_products_message,
                                R.string.order_error_title_unable_to_process
                            )
                        )
                    ErrorCode.ORDER_FAILED_MULTIPLE_AGENCIES_NOT_ALLOWED ->
                        actionRelay.accept(
                            CheckoutState.FailedWithMessage(
                                orderId,
                                placeOrder,
                                R.string.order_error_multi_agencies_not_allowed_message,
                                R.string.order_error_multi_agencies_not_allowed_title
                            )
                        )
                    else ->
                        actionRelay.accept(
                            CheckoutState.FailedWithMessage(
                                orderId,
                                placeOrder,
                                R.string.checkout_unknown_error_message,
                                R.string.order_error_title_unable_to_process
                            )
                        )
                }
            }
            is CardRegistrationError.UnstoredCardOrderFailed -> {
               // When resIdForErrorInfo gives null for the order state details, the generic error
               // message is used instead.
               val message = errorReason.orderStateDetails.resIdForErrorInfo() ?: R.string.generic_error_message
                actionRelay.accept(
                    CheckoutState.FailedWithMessage(
                        orderId,
                        placeOrder,
                        message,
                        R.string.order_error_title_unable_to_process
                    )
                )
            }
            is CardRegistrationError.UnstoredCardCheckoutFailed -> {
                // isTerminalState picks the state kind: a terminal place-order error becomes
                // RetryRequired and any other becomes FailedWithMessage. Both are built from the
                // same error dialog values.
                var errorDialog = errorReason.placeOrderError.createErrorDialog()
                actionRelay.accept(
                    if (errorReason.placeOrderError.isTerminalState) CheckoutState.RetryRequired(
                        orderId,
                        placeOrder,
                        errorDialog.count(),
                        errorDialog.completedCount()
                    )
                    else CheckoutState.FailedWithMessage(
                        orderId,
                        placeOrder,
                        errorDialog.count(),
                        errorDialog.completedCount()
                    )
                )
            }
            is CardRegistrationError.MaxCardLimitReached,
            is CardRegistrationError.CardRateLimitReached,
            is CardRegistrationError.UnexpectedServerError,
            is CardRegistrationError.UnexpectedError -> {
                // These four subtypes share one generic message, so the emitted state does not
                // tell them apart.
                actionRelay.accept(
                    CheckoutState.FailedWithMessage(
                        orderId,
                        placeOrder,
                        R.string.generic_error_message,
                        R.string.order_error_title_unable_to_process
                    )
                )
            }
            is CardRegistrationError.MaxRegisterCardFailedLimitReached -> {
                // Repeated registration failures get their own try-later text instead of the
                // generic message.
                actionRelay.accept(
                    CheckoutState.FailedWithMessage(
                        orderId,
                        placeOrder,
                        R.string.max_register_failed_try_later,
                        R.string.order_error_title_unable_to_process
                    )
                )
            }
            is CardRegistrationError.CardDeclined -> {
                actionRelay.accept(
                    CheckoutState.FailedWithMessage(
                        orderId,
                        placeOrder,
                        R.string.card_error_reason_fallback_description,
                        R.string.order_error_title_unable_to_process
                    )
                )
            }
        }
    }

    override fun onAttach(view: View) {
        super.onAttach(view)
        // activity!! throws if there is no activity at attach time. The event is sent on every
        // attach, so each return to this screen is tracked again.
        analyticsTracker.trackEventOnActivity(activity!!, "nav_checkout_unstored_card")
    }

    override fun getModel(): ViewPresenter<*, *> = viewModel

    /**
     * The check lets resetUi run before injection without throwing
     * UninitializedPropertyAccessException.
     */
    override fun resetUi() {
        if (this::viewModel.isInitialized) {
            viewModel.onCleared()
        }
    }

    override fun placeOrder(orderId: Long, placeOrder: PlaceOrder) {
        // Passing this as the listener routes the card controller's result back into
        // onCardAccepted or onCardError. The horizontal handlers animate both the push and the
        // later pop.
        router.pushController(
            RouterTransaction.with(UnstoredCardController(this, orderId, placeOrder))
                .popChangeHandler(HorizontalChangeHandler()).pushChangeHandler(HorizontalChangeHandler())
        )
    }

    /**
     * Dagger Android injector contract for this class; BaseBuilder is its abstract factory.
     */
    interface Builder : AndroidInjector<CheckoutFragment> {

        abstract class BaseBuilder : AndroidInjector.Factory<CheckoutFragment>
    }
}
