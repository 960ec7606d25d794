/*
 * Runs a change-PIN flow inside a child router. First PIN entry (request code 1) leads to
 * confirmation entry (2), then to UpdatePinController (3), and finally to a confirmation screen.
 * Each child reports back through onResultBundle with its request code, and the first PIN is held
 * in `pin` until the confirm step. showPasswordError rewinds the child stack to the right entry
 * screen. Dismissing the final confirmation, or a call to onTargetController, pops this controller
 * from its router.
 */
package app.pin.change

import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler
import mu.KotlinLogging
import pin.ui.PinUiModel.PasswordError
import account.pin.update.UpdatePinController
import android.os.Bundle
import android.view.View
import app.bundle.BundleBuilder
import mg.ConfirmationListener
import injection.inject
import navigation2.ControllerNavigator.ControllerResultListener
import app.resources.ResourceIds
import app.tracking.Tracker
import app.ui6.BaseFlowController
import com.velrilia.mobility.app.confirmation.ConfirmationController
import app.pin3.PinFragment
import dagger.android.AndroidInjector
import javax.inject.Inject

/**
 * Bundle key read in onResultBundle to tell the steps apart: 1 entry, 2 confirm, 3 update.
 */
private const val KEY_REQUEST_CODE = "key.requestCode"
/**
 * Bundle key from which onResultBundle reads the entered PIN.
 */
private const val KEY_DATA_RETURNED = "key.dataReturned"

class ChangePinController :
    BaseFlowController(),
    UpdatePinController.Listener,
    ConfirmationListener,
    ControllerResultListener {

    @Inject
    lateinit var analyticsTracker: Tracker

    override fun onViewCreated(
        view: View,
        savedViewState: Bundle?
    ) {

        // Fills analyticsTracker; because it is lateinit, using it before this throws
        // UninitializedPropertyAccessException.
        inject(this)

        super.onViewCreated(view, savedViewState)
    }

    override fun onInitChildRouter(childRouter: Router) {
        // Both a fresh child router and a reused one restart at PIN entry, replacing any existing
        // child stack.
        childRouter.setRoot(RouterTransaction.with(newPinController()))
    }

    override fun onReuseChildRouter(childRouter: Router) {
        childRouter.setRoot(RouterTransaction.with(newPinController()))
    }

    /**
     * Forwards the callback to this controller's own target, if it has one, and then pops itself
     * in every case.
     */
    override fun onTargetController(controller: Controller) {
        val logger = KotlinLogging.logger {}
        // A target that does not implement ControllerResultListener is logged and treated like
        // null. router.popController(this) runs either way.
        val maybeListener = when (val target = targetController) {
            null -> null
            is ControllerResultListener -> target
            else -> logger.warn(UnsupportedTargetMessage(target)).let { null }
        }

        // A missing target and an unsupported one both reach this debug log, because both map to
        // null.
        if (null == maybeListener) {
            logger.debug(NullTargetMessage(this))
        }

        maybeListener?.onTargetController(this)

        router.popController(this)
    }

    override fun onConfirmationShown(confirmationController: Controller) {}

    override fun onConfirmationDismissed(confirmationController: Controller) {
        // Dismissing the confirmation ends the whole flow, not just the confirmation screen.
        router.popController(this)
    }

    override fun showPasswordError(passwordError: PasswordError) {
        when (passwordError) {
            // Pops the current child and sets a new confirm screen as root, so the user re-enters
            // only the confirmation while the saved `pin` is kept. The error is shown on the new
            // instance.
            PasswordError.SIMPLE, PasswordError.MISMATCH -> {
                obtainChildRouter()?.popCurrentController()
                newConfirmPinController().also { controller ->
                    obtainChildRouter()?.setRoot(RouterTransaction.with(controller))
                    (controller as PinFragment).showError(resources!!.getString(passwordError.description))
                }
            }
            // Goes back to the first entry screen with the error shown, so the next confirm result
            // replaces `pin`.
            PasswordError.INVALID, PasswordError.GENERIC, PasswordError.NETWORK -> {
                newPinController().also { controller ->
                    obtainChildRouter()?.setRoot(RouterTransaction.with(controller))
                    (controller as PinFragment).showError(resources!!.getString(passwordError.description))
                }
            }
            // Leaves the current screen as it is.
            PasswordError.INVALID_LIMIT_EXCEEDED -> Unit
        }
    }

    /**
     * Tags its result with request code 2, which onResultBundle treats as the confirmation PIN.
     */
    fun newConfirmPinController(): Controller = PinFragment(
        header = ResourceIds.pin_confirm_title,
        description = ResourceIds.pin_confirm_placeholder,
        buttonText = -1,
        args = BundleBuilder(Bundle()).putInt(KEY_REQUEST_CODE, 2).build()
    ).also { it.targetController = this }

    /**
     * Tags its result with request code 1, which onResultBundle treats as the first PIN.
     */
    private fun newPinController(): Controller = PinFragment(
        header = ResourceIds.pin_entry_title,
        description = ResourceIds.pin_entry_placeholder,
        buttonText = ResourceIds.pin_entry_button,
        args = BundleBuilder(Bundle()).putInt(KEY_REQUEST_CODE, 1).build()
    ).also { it.targetController = this }

    /**
     * setRoot replaces the whole child stack with the confirmation, dropping the PIN screens
     * beneath it.
     */
    override fun onUpdateFinished() {
        analyticsTracker.trackEvent("MorePINChangedOK")
        val controller: Controller = ConfirmationController(header = resources!!.getString(ResourceIds.pin_changed_message))
            .also { it.targetController = this }
        obtainChildRouter()?.setRoot(
            RouterTransaction.with(controller)
                .popChangeHandler(HorizontalChangeHandler())
                .pushChangeHandler(HorizontalChangeHandler())
        )
    }

    /**
     * First PIN, set at step 1 and read at step 2.
     */
    private var pin: String? = null

    override fun onResultBundle(bundle: Bundle) {
        // A bundle without the key gives 0 and falls through to the else log.
        when (bundle.getInt(KEY_REQUEST_CODE)) {
            // With no PIN string, only an error is logged and no screen is pushed.
            1 -> bundle.getString(KEY_DATA_RETURNED)?.let {
                pin = it

                newConfirmPinController().also {
                    obtainChildRouter()?.pushController(
                        RouterTransaction.with(it).popChangeHandler(HorizontalChangeHandler()).pushChangeHandler(HorizontalChangeHandler())
                    )
                }
            } ?: logger.error { pinNotProvidedMessage() }
            2 -> bundle.getString(KEY_DATA_RETURNED)?.let {
                // pin!! throws if a step 2 result arrives before any step 1 result.
                val updatePin = UpdatePinController(
                    oldPin = pin!!,
                    newPin = it,
                    args = BundleBuilder(Bundle())
                        .putInt(KEY_REQUEST_CODE, 3).build()
                ).also {
                    it.targetController = this
                }

                obtainChildRouter()?.pushController(
                    RouterTransaction.with(updatePin).popChangeHandler(HorizontalChangeHandler()).pushChangeHandler(HorizontalChangeHandler())
                )
                updatePin
            } ?: logger.error { pinNotProvidedMessageAfterEntry() }
            // Code 3 comes from UpdatePinController's bundle and runs the same path as the
            // Listener callback.
            3 -> onUpdateFinished()
            else -> logger.error { unexpectedBundleMessage() }
        }
    }

    companion object {

        /**
         * Passed as lambdas so the logger builds the message only when that level is enabled.
         */
        val pinNotProvidedMessage: () -> String = { "pin not provided." }
        val pinNotProvidedMessageAfterEntry: () -> String = { "pin not provided." }
        val unexpectedBundleMessage: () -> String = { "unexpected data bundle received." }

        /**
         * Callable message objects for the same lazy logging, used in onTargetController with a
         * controller baked in.
         */
        class UnsupportedTargetMessage(private val controller: Controller) : () -> String {
            override fun invoke(): String = "$controller does not implement interface of type=${ControllerResultListener::class.java}"
        }

        class NullTargetMessage(private val controller: Controller) : () -> String {
            override fun invoke(): String = "$controller targetController was null"
        }
    }

    /**
     * dagger-android injector type for this controller, used by inject(this).
     */
    interface PinControllerSubcomponent : AndroidInjector<ChangePinController> {
        abstract class SubcomponentBuilder : AndroidInjector.Factory<ChangePinController>
    }
}
