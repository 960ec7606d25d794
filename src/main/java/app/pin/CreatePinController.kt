/*
 * Runs a two-step PIN creation flow inside a child router, and this controller collects the
 * results of its screens. The root screen returns the entered PIN under request code 1, and that
 * PIN is used to push a second entry screen tagged with request code 2. When the code 2 result
 * arrives, the flow either replaces the top screen with a confirmation screen or reports to its
 * own target controller and pops itself. Header and description string ids and the confirmation
 * flag are read lazily from args, which the companion factories fill under a fixed URI.
 */
package app.pin

import android.net.Uri
import android.os.Bundle
import android.view.View
import app.bundle.BundleBuilder
import mg.ConfirmationListener
import app.pin3.PinFragment
import mu.KotlinLogging
import ticket.pin.CreatePinController as CreatePinPinConfirmationController
import app.resources.R
import app.ui6.BaseFlowController
import com.velrilia.mobility.app.confirmation.ConfirmationController
import dagger.android.AndroidInjector
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler
import io.reactivex.disposables.CompositeDisposable
import navigation2.ControllerNavigator

class CreatePinController : BaseFlowController, ConfirmationListener, ControllerNavigator.ControllerResultListener {

    constructor() : super()

    constructor(args: Bundle) : super(args)

    /**
     * Request code 1 in the args and targeting this controller are what route the first PIN back
     * into onResultBundle.
     */
    internal fun createPinRequestController(): Controller = PinFragment(
        firstPinHeader,
        firstPinDescription,
        args = BundleBuilder(Bundle()).putInt("key.requestCode", 1).build()
    ).apply {
        targetController = this@CreatePinController
    }

    private fun showConfirmationScreen() {
        // onResultBundle calls this only when the flag is set; without it a request code 2 result
        // ends the flow at once.
        if (shouldShowConfirmationScreen) {
            // The resources!! calls throw if the controller has no resources, for example when it
            // is detached.
            ConfirmationController(
                nextButtonText = resources!!.getString(R.string.pin_confirmation_button_first),
                skipButtonText = resources!!.getString(R.string.pin_confirmation_button_second)
            ).apply {
                targetController = this@CreatePinController
            }.also {
                // If the child router is null, the confirmation screen is quietly not shown.
                obtainChildRouter()?.apply {
                    // Replacing the top transaction swaps out the second PIN screen instead of
                    // stacking the confirmation above it.
                    replaceTopController(
                        RouterTransaction.with(it).pushChangeHandler(HorizontalChangeHandler()).popChangeHandler(HorizontalChangeHandler())
                    )
                }
            }
        }
    }

    /**
     * The second screen gets the first PIN and request code 2, so its result lands in the code 2
     * branch of onResultBundle.
     */
    fun openPinConfirmation(pin: String) {
        CreatePinPinConfirmationController(
            pin,
            secondPinHeader,
            secondPinDescription,
            args = BundleBuilder(Bundle()).putInt("key.requestCode", 2).build()
        ).apply {
            targetController = this@CreatePinController
        }.also {
            // This push stacks on the first PIN screen rather than replacing it.
            obtainChildRouter()?.pushController(RouterTransaction.with(it).popChangeHandler(HorizontalChangeHandler()).pushChangeHandler(HorizontalChangeHandler()))
        }
    }

    override fun onInitChildRouter(childRouter: Router) {
        // Both a new and a reused child router are reset to the first PIN screen, so the flow
        // restarts from the beginning.
        childRouter.setRoot(RouterTransaction.with(createPinRequestController()))
    }

    override fun onReuseChildRouter(childRouter: Router) {
        childRouter.setRoot(RouterTransaction.with(createPinRequestController()))
    }

    /**
     * Dispatches on the request code. getInt returns 0 when the key is absent, so such a bundle
     * falls into the else branch and is only logged.
     */
    override fun onResultBundle(bundle: Bundle) {
        when (bundle.getInt("key.requestCode")) {
            1 -> {
                // A code 1 bundle without a PIN string is logged, and the flow stays on the first
                // screen.
                bundle.getString("key.dataReturned")?.let { openPinConfirmation(it) } ?: run {
                    logger.error { "pin not provided." }
                }
            }
            2 -> {
                // With the flag false, onTargetController notifies this controller's target and
                // pops the whole flow.
                if (shouldShowConfirmationScreen) showConfirmationScreen() else onTargetController(this)
            }
            else -> logger.error { "unexpected data bundle received." }
        }
    }

    override fun onConfirmationShown(confirmationController: Controller) {
        router.popController(confirmationController)
    }

    /**
     * Dismissing the confirmation ends the flow the same way onTargetController does.
     */
    override fun onConfirmationDismissed(confirmationController: Controller) {
        // Target must be a result listener; otherwise a warning and an error are logged.
        val targetLogger = KotlinLogging.logger {}
        val target = targetController?.let {
            if (ControllerNavigator.ControllerResultListener::class.java.isAssignableFrom(it.javaClass)) {
                it as ControllerNavigator.ControllerResultListener
            } else {
                targetLogger.warn {
                    "$it does not implement interface of type=${ControllerNavigator.ControllerResultListener::class.java}"
                }
                null
            }
        }
        if (target == null) {
            targetLogger.debug { "$this targetController was null" }
        }
        target?.onTargetController(this)

        // The pop runs whether or not a listener target was found, so the flow closes even when no
        // one is notified.
        router.popController(this)
    }

    /**
     * The controller argument is ignored, and the target always receives this flow controller, not
     * the child that finished.
     */
    override fun onTargetController(controller: Controller) {
        // Target must be a result listener; otherwise a warning and an error are logged.
        val targetLogger = KotlinLogging.logger {}
        val target = targetController?.let {
            if (ControllerNavigator.ControllerResultListener::class.java.isAssignableFrom(it.javaClass)) {
                it as ControllerNavigator.ControllerResultListener
            } else {
                targetLogger.warn {
                    "$it does not implement interface of type=${ControllerNavigator.ControllerResultListener::class.java}"
                }
                null
            }
        }
        if (target == null) {
            targetLogger.debug { "$this targetController was null" }
        }
        target?.onTargetController(this)

        router.popController(this)
    }

    override fun onDestroyView(view: View) {
        super.onDestroyView(view)
        // clear disposes the current subscriptions but leaves the CompositeDisposable usable,
        // which matters because the field outlives the view.
        disposables.clear()
    }

    private val disposables = CompositeDisposable()
    /**
     * Each lazy value falls back to the default_ string set when its key is missing from args, for
     * example when the no-argument constructor was used.
     */
    private val firstPinHeader: Int by lazy {
        args.getInt("key.firstPinHeader", R.string.default_pin_create_initial_header)
    }
    private val firstPinDescription: Int by lazy {
        args.getInt("key.firstPinDescription", R.string.default_pin_create_initial_description)
    }
    private val secondPinHeader: Int by lazy {
        args.getInt("key.secondPinHeader", R.string.default_pin_create_confirmation_header)
    }
    private val secondPinDescription: Int by lazy {
        args.getInt("key.secondPinDescription", R.string.default_pin_create_confirmation_description)
    }
    /**
     * With the key missing, this defaults to true, so the confirmation screen is shown.
     */
    private val shouldShowConfirmationScreen: Boolean by lazy {
        args.getBoolean("key.shouldShowConfirmationScreen", true)
    }

    companion object {
        /**
         * Both factories target the same URI and flag and differ only in which string id set they
         * store.
         */
        fun createRequest(shouldShowConfirmationScreen: Boolean = true): ControllerNavigator.DestinationArgs =
            ControllerNavigator.DestinationArgs(
                Uri.parse("app://createsimplepin"),
                BundleBuilder(Bundle())
                    .putInt("key.firstPinHeader", R.string.pin_create_initial_header)
                    .putInt("key.firstPinDescription", R.string.pin_create_initial_description)
                    .putInt("key.secondPinHeader", R.string.pin_create_confirmation_header)
                    .putInt("key.secondPinDescription", R.string.pin_create_confirmation_description)
                    .putBoolean("key.shouldShowConfirmationScreen", shouldShowConfirmationScreen)
                    .build()
            )

        fun createDefaultRequest(shouldShowConfirmationScreen: Boolean = true): ControllerNavigator.DestinationArgs =
            ControllerNavigator.DestinationArgs(
                Uri.parse("app://createsimplepin"),
                BundleBuilder(Bundle())
                    .putInt("key.firstPinHeader", R.string.default_pin_create_initial_header)
                    .putInt("key.firstPinDescription", R.string.default_pin_create_initial_description)
                    .putInt("key.secondPinHeader", R.string.default_pin_create_confirmation_header)
                    .putInt("key.secondPinDescription", R.string.default_pin_create_confirmation_description)
                    .putBoolean("key.shouldShowConfirmationScreen", shouldShowConfirmationScreen)
                    .build()
            )
    }

    /**
     * Dagger hook that lets this controller receive injection through an AndroidInjector.
     */
    interface Subcomponent : AndroidInjector<CreatePinController> {
        abstract class Builder : AndroidInjector.Factory<CreatePinController>
    }
}
