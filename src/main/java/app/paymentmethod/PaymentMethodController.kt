/*
 * Runs the add-a-card flow: a card-entry screen in a child router reports back through listener
 * callbacks, and those callbacks decide where the flow goes next. A stored card pushes a
 * confirmation screen. Dismissing that screen pops this controller and calls onSuccess on the
 * target Listener. A registration error becomes an error dialog, and dismissing the dialog pops
 * this controller and calls onCancel. navigation is filled by injection in onViewCreated, so an
 * error reported before then hits an uninitialised lateinit.
 */
package app.paymentmethod

import app.controller.DialogController
import app.ui6.BaseFlowController
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler
import mg.ConfirmationListener
import app.error.createErrorDialog
import app.error.resIdForErrorInfo
import injection.FragmentInjector
import navigation.NavigationHost
import app.payment.cardregistration.CardRegistrationError
import app.payment.cardregistration.NewCardController
import app.resources.ResourceIds
import android.os.Bundle
import android.view.View
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import com.velrilia.mobility.app.confirmation.ConfirmationController
import dagger.Subcomponent
import dagger.android.AndroidInjector
import java.io.IOException

class PaymentMethodController : BaseFlowController(), NewCardController.NewCardListener,
        ConfirmationListener, DialogController.DialogCallbacks {

    /**
     * Set by FragmentInjector.inject in onViewCreated; onCardError reads it, so a read before
     * injection throws.
     */
    lateinit var navigation: NavigationHost
    /**
     * Holds the last dialog reported through onAttached; onPositiveClicked needs it non-null.
     */
    private var paymentMethodFlow: DialogController? = null

    interface Listener {
        fun onSuccess()
        fun onCancel()
    }

    /**
     * Dagger subcomponent that lets FragmentInjector inject this controller.
     */
    interface Component : AndroidInjector<PaymentMethodController> {
        @SuppressWarnings("UnnecessaryAbstractClass")
        @Subcomponent.Builder
        abstract class Builder : AndroidInjector.Builder<PaymentMethodController>()
    }

    /**
     * The child router starts with the card-entry screen as its root, so the flow's screens stack
     * inside this controller.
     */
    override fun onInitChildRouter(childRouter: Router) {
        childRouter.setRoot(RouterTransaction.with(createChildController()))
    }

    private fun createChildController(): Controller {
        // Targeting this controller is what routes onCardStored and onCardError back here.
        return NewCardController().apply {
            setTargetController(this@PaymentMethodController)
        }
    }

    override fun onAttached(dialog: Controller?) {
        // A plain cast, so a null or non-DialogController argument throws here instead of being
        // stored.
        paymentMethodFlow = dialog as DialogController
    }

    /**
     * Closes the dialog without popping anything; popping happens later in onDismissed.
     */
    override fun onPositiveClicked(requestCode: Int) {
        paymentMethodFlow!!.dismiss()
    }

    override fun onDismissed(requestCode: Int) {
        // Pops first, then notifies; the as? cast skips the callback when the target is not a
        // Listener.
        router.popController(this)

        (targetController as? Listener)?.onCancel()
    }

    override fun onConfirmationShown(confirmationController: Controller) {}

    /**
     * Reached because the confirmation screen built in onCardStored targets this controller.
     */
    override fun onConfirmationDismissed(confirmationController: Controller) {
        router.popController(this)

        (targetController as? Listener)?.onSuccess()
    }

    override fun onCardStored() {
        // resources is force-unwrapped, so this only works while the controller is attached.
        val title = resources!!.getString(ResourceIds.STRING_PAYMENT_METHOD_CARDDETAILS_STORED_HEADER)
        val message = resources!!.getString(ResourceIds.STRING_PAYMENT_METHOD_CARDDETAILS_STORED_BODY)

        val confirmationController = ConfirmationController(header = title, description = message)
        confirmationController.setTargetController(this)

        // If there is no child router, nothing is pushed and no confirmation is shown.
        obtainChildRouter()?.pushController(
                RouterTransaction.with(confirmationController)
                        .popChangeHandler(HorizontalChangeHandler())
                        .pushChangeHandler(HorizontalChangeHandler())
        )
    }

    override fun onViewCreated(view: View, savedViewState: Bundle?) {
        super.onViewCreated(view, savedViewState)
        // Injection comes after super so the view exists; it supplies navigation.
        FragmentInjector.inject(this)
    }

    override fun onCardError(reason: CardRegistrationError) {
        // The when yields a value and has no else branch, so every CardRegistrationError subtype
        // needs its own branch, and adding a subtype stops compilation until one exists. All
        // branches share one request code.
        val dialog = when (reason) {
            is CardRegistrationError.CardRateLimitReached -> {
                DialogController.createPositiveWithTarget(targetController = this, requestCode = REQUEST_CARD_REQUEST_ERROR_DIALOG, titleResId = ResourceIds.BUTTON_OK,
                        messageResId = ResourceIds.STRING_PAYMENT_METHOD_ERROR_RATE_LIMIT,
                        positiveButtonTextResId = ResourceIds.STRING_CLOSE, false)
            }
            is CardRegistrationError.MaxCardLimitReached -> {
                DialogController.createPositiveWithTarget(targetController = this, requestCode = REQUEST_CARD_REQUEST_ERROR_DIALOG,
                        titleResId = ResourceIds.BUTTON_OK,
                        messageResId = ResourceIds.STRING_PAYMENT_METHOD_ERROR_MAX_CARDS,
                        positiveButtonTextResId = ResourceIds.STRING_CLOSE, false)
            }
            is CardRegistrationError.MaxRegisterCardFailedLimitReached -> {
                DialogController.createPositiveWithTarget(targetController = this, requestCode = REQUEST_CARD_REQUEST_ERROR_DIALOG,
                        titleResId = ResourceIds.BUTTON_OK,
                        messageResId = ResourceIds.STRING_PAYMENT_METHOD_ERROR_RETRY_LIMIT,
                        positiveButtonTextResId = ResourceIds.STRING_CLOSE, false)
            }
            is CardRegistrationError.UnexpectedServerError -> {
                DialogController.createPositiveWithTarget(targetController = this, requestCode = REQUEST_CARD_REQUEST_ERROR_DIALOG,
                        titleResId = ResourceIds.BUTTON_OK,
                        messageResId = ResourceIds.STRING_GENERIC_ERROR_MESSAGE,
                        positiveButtonTextResId = ResourceIds.STRING_CLOSE, false)
            }
            is CardRegistrationError.UnexpectedError -> {
                // Only the cause's type picks the message: a SocketTimeoutException, being an
                // IOException, gets the I/O text, and any other cause gets the generic text.
                DialogController.createPositiveWithTarget(targetController = this, requestCode = REQUEST_CARD_REQUEST_ERROR_DIALOG,
                        titleResId = ResourceIds.BUTTON_OK,
                        messageResId = when (reason.cause) {
                            is IOException -> ResourceIds.STRING_IO_ERROR_MESSAGE
                            else -> ResourceIds.STRING_GENERIC_ERROR_MESSAGE
                        },
                        positiveButtonTextResId = ResourceIds.STRING_CLOSE, false)
            }
            is CardRegistrationError.UnstoredCardOrderFailed -> {
                // The message comes from the order state details, and the fixed card-order text is
                // used only when that lookup returns null.
                DialogController.createPositiveWithTarget(targetController = this, requestCode = REQUEST_CARD_REQUEST_ERROR_DIALOG,
                        titleResId = ResourceIds.TITLE_ERROR,
                        messageResId = reason.orderStateDetails.resIdForErrorInfo() ?: ResourceIds.STRING_MODIFY_PAYMENT_METHOD_CARD_ORDER_ERROR,
                        positiveButtonTextResId = ResourceIds.STRING_CLOSE, false)
            }
            is CardRegistrationError.UnstoredCardCheckoutFailed -> {
                val errorDetails = reason.placeOrderError.createErrorDialog()

                DialogController.createPositiveWithTarget(this,
                        REQUEST_CARD_REQUEST_ERROR_DIALOG,
                        errorDetails.count(), errorDetails.completedCount(), errorDetails.pendingCount(), false)
            }
            is CardRegistrationError.CardDeclined -> {
                DialogController.createPositiveWithTarget(targetController = this, requestCode = REQUEST_CARD_REQUEST_ERROR_DIALOG,
                        titleResId = ResourceIds.BUTTON_OK,
                        messageResId = ResourceIds.STRING_CARD_DECLINED_ERROR,
                        positiveButtonTextResId = ResourceIds.STRING_CLOSE, false)
            }
        }

        // The error dialog is shown on the navigation's router, if there is one
        navigation.navController?.let(dialog::show)
    }

    companion object {
        /**
         * The only request code used, so the dialog callbacks cannot tell which error they belong
         * to.
         */
        private const val REQUEST_CARD_REQUEST_ERROR_DIALOG = 1
    }
}
