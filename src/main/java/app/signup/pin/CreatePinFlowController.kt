/*
 * Runs a signup step in which the user sets a PIN and then sees a confirmation before payment
 * setup. A child router starts on a PinFragment prompt. A submitted PIN is pushed as a
 * CreatePinController. checkGooglePayAvailability then picks the confirmation screen; when the
 * constructor flag is set, it first queries Google Pay readiness and may select a payment method.
 * Confirmation callbacks either replace this flow on the parent router with payment options or pop
 * it.
 */
package app.signup.pin

import android.os.Bundle
import android.view.View
import app.bundle.BundleBuilder
import mg.ConfirmationListener
import app.injection.inject
import mu.KLogger
import app.pin3.PinFragment
import app.res3.GooglePayReadiness
import app.res3.GooglePayService
import app.resources.ResourceIds
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import app.tracking.Tracker
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler
import app.ui6.BaseFlowController
import com.velrilia.mobility.app.confirmation.ConfirmationController
import dagger.android.AndroidInjector
import dk.velrilia.projects.dart.legacy.feature.payment.options.presentation.SetupPaymentOptionsController
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import offline.PaymentMethodsService
import ticket.pin.CreatePinController

class CreatePinFlowController(args: Bundle) : BaseFlowController(args), CreatePinController.PinCreatedListener,
    ConfirmationListener, PinFragment.ResultListener {

    /**
     * These fields are filled by inject(this) in onViewCreated, so they must not be read before
     * the first view is created.
     */
    @set:Inject
    lateinit var analyticsTracker: Tracker

    @Inject
    lateinit var paymentMethodService: PaymentMethodsService

    @Inject
    lateinit var googlePayService: GooglePayService

    /**
     * Holds the readiness subscription so onDestroyView can dispose it before its callbacks touch
     * resources or the child router.
     */
    private val disposables = CompositeDisposable()

    /**
     * Only the screen built by showGooglePayConfirmation is stored here; the Ready-path
     * confirmation never is.
     */
    private var confirmationController: Controller? = null

    /**
     * Puts the flag into the args Bundle, where shouldSkipIfGooglePayConfigured reads it back.
     */
    constructor(skipIfGooglePayPresentAndConfigured: Boolean) : this(
        BundleBuilder(Bundle())
            .putBoolean(
                ARG_SKIP_IF_GOOGLE_PAY_PRESENT_AND_CONFIGURED,
                skipIfGooglePayPresentAndConfigured
            )
            .build()
    )

    override fun onViewCreated(view: View, savedViewState: Bundle?) {
        super.onViewCreated(view, savedViewState)
        inject(this)
    }

    override fun onConfirmationShown(confirmationController: Controller) {
        // Records the skip event and removes this whole flow from the parent router, so no payment
        // options screen follows.
        analyticsTracker.trackEvent("SignupSkipAddPaymentMethod")
        router.popController(this)
    }

    override fun onConfirmationDismissed(confirmationController: Controller) {
        // Identity check: only the stored screen leads on to payment options; any other
        // confirmation, such as the Ready-path one, pops this flow.
        if (confirmationController === this.confirmationController) {
            showPaymentOptions()
            return
        }

        router.popController(this)
    }

    /**
     * A reused child router is reset to a fresh PIN prompt, discarding any PIN or confirmation
     * screens it held.
     */
    override fun onReuseChildRouter(childRouter: Router) {
        childRouter.setRoot(
            RouterTransaction.with(
                createGooglePayPromptController()
            )
        )
    }

    override fun onInitChildRouter(childRouter: Router) {
        // With popsLastView false, the child router does not pop its root, so the prompt stays as
        // the bottom screen.
        childRouter.setPopsLastView(false)
        childRouter.setRoot(RouterTransaction.with(createGooglePayPromptController()))
    }

    override fun onDestroy() {
        super.onDestroy()
        confirmationController = null
    }

    override fun onDestroyView(view: View) {
        super.onDestroyView(view)
        // clear disposes the subscription but keeps the container usable if a new view is created
        // later.
        disposables.clear()
    }

    private fun shouldSkipIfGooglePayConfigured(): Boolean {
        // Bundle.getBoolean returns false for an absent key, so args without the flag skip the
        // Google Pay query.
        return args.getBoolean(ARG_SKIP_IF_GOOGLE_PAY_PRESENT_AND_CONFIGURED)
    }

    override fun onPinSubmitted(pin: String, instanceId: String) {
        val createPinController = CreatePinController(pin).apply {
            targetController = this@CreatePinFlowController
        }
        val transaction = RouterTransaction.with(createPinController)
            .pushChangeHandler(HorizontalChangeHandler())
            .popChangeHandler(HorizontalChangeHandler())
        // If no child router is available, nothing is pushed.
        obtainChildRouter()?.pushController(transaction)
    }

    /**
     * Used when the flag is off and when readiness is not Ready; setRoot replaces the PIN screens
     * in the child router.
     */
    private fun showGooglePayConfirmation() {
        val title = resources!!.getString(ResourceIds.create_pin_title_debit)
        val description = resources!!.getString(
            ResourceIds.continue_link_text_debit
        )
        val needsHelp = resources!!.getString(
            ResourceIds.skip_link_text_debit
        )
        val controller = ConfirmationController(
            title = title,
            description = description,
            primaryButtonText = needsHelp
        )

        // Must be stored before the screen can be dismissed, or onConfirmationDismissed would pop
        // the flow instead of showing payment options.
        confirmationController = controller
        controller.targetController = this

        val transaction = RouterTransaction.with(controller)
            .pushChangeHandler(HorizontalChangeHandler())
            .popChangeHandler(HorizontalChangeHandler())
        obtainChildRouter()?.setRoot(transaction)
    }

    private fun showPaymentOptions() {
        analyticsTracker.trackEvent("SignupAddPaymentMethod")
        val paymentOptionsController = SetupPaymentOptionsController()
        paymentOptionsController.targetController = this

        val transaction = RouterTransaction.with(paymentOptionsController)
            .popChangeHandler(HorizontalChangeHandler())
            .pushChangeHandler(HorizontalChangeHandler())

        // Replaces this flow controller itself on the parent router, so payment options take its
        // place rather than stacking above it.
        router.replaceTopController(transaction)
    }

    override fun checkGooglePayAvailability() {
        if (shouldSkipIfGooglePayConfigured()) {
            // For Ready, flatMap first runs selectPaymentMethod(-3L) and emits the readiness only
            // after that Completable completes, so the confirmation follows the selection.
            disposables.add(googlePayService.isGooglePayAvailable(true)
                .subscribeOn(Schedulers.io())
                .flatMap { googlePayAvailability ->
                    when (googlePayAvailability) {
                        is GooglePayReadiness.Ready -> {
                            paymentMethodService.selectPaymentMethod(-3L)
                                .subscribeOn(Schedulers.io())
                                .andThen(Single.just(googlePayAvailability))
                        }

                        else -> {
                            Single.just(googlePayAvailability)
                        }
                    }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    KLogger.debug("CreatePinFlowController isGooglePayAvailable subscription called with it=$it")
                    when (it) {
                        is GooglePayReadiness.Ready -> {
                            analyticsTracker.trackEvent(
                                "SignupAddGooglePayPaymentMethodAutomatically"
                            )
                            val title = resources!!.getString(
                                ResourceIds.create_pin_title_debit
                            )
                            // Shows only the title, without the description and button text used
                            // by showGooglePayConfirmation.
                            val confirmationController = ConfirmationController(
                                title = title
                            ).apply {
                                targetController = this@CreatePinFlowController
                            }
                            val transaction = RouterTransaction.with(confirmationController)
                                .pushChangeHandler(HorizontalChangeHandler())
                                .popChangeHandler(HorizontalChangeHandler())
                            obtainChildRouter()?.setRoot(transaction)
                        }

                        else -> {
                            showGooglePayConfirmation()
                        }
                    }
                }, {
                    // Errors from the readiness query or the selection end here and are only
                    // logged; the child router keeps its current screen.
                    KLogger.error(
                        it,
                        "CreatePinFlowController isGooglePayAvailable onError called with it=$it"
                    )
                })
            )
        } else {
            showGooglePayConfirmation()
        }
    }

    /**
     * Builds the root PIN prompt for both router setup hooks; its target is this controller, which
     * implements PinFragment.ResultListener.
     */
    private fun createGooglePayPromptController(): Controller {
        return PinFragment(
            setTitleRes = ResourceIds.set_up_pin_order_gpay_header,
            setMessageRes = ResourceIds.set_up_pin_order_gpay_body,
            -1
        ).apply {
            targetController = this@CreatePinFlowController
        }
    }

    private companion object {
        /**
         * The class-name prefix keeps this key apart from other keys in the same args Bundle.
         */
        const val ARG_SKIP_IF_GOOGLE_PAY_PRESENT_AND_CONFIGURED =
            "CreatePinFlowController.skipIfGooglePayPresentAndConfigured"
    }

    /**
     * Dagger AndroidInjector subcomponent for this controller; Builder is its
     * AndroidInjector.Factory.
     */
    @app.signup.pin.Subcomponent
    interface Subcomponent : AndroidInjector<CreatePinFlowController> {
        @app.signup.pin.Subcomponent.Factory
        abstract class Builder : AndroidInjector.Factory<CreatePinFlowController>
    }

}
