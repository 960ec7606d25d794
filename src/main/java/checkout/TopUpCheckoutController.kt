/*
 * Hosts the top-up payment screen as a Conductor controller. It injects a TopUpViewModel, binds it
 * to a TopUpViewImpl built from the view binding, and answers the view's callbacks by navigating,
 * showing dialogs or leaving. The destination read from args decides which payment method ids the
 * picker leaves out. The picker's choice comes back through onResultBundle and is pushed into
 * timeSubject for the view. When the screen closes, it reports to its target controller, either as
 * a result bundle or through onTargetFinished. onError stores its dialog in pendingAction, and the
 * next onViewCreated runs it.
 */
package checkout

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.View
import app.base.BaseBindingFragment
import app.binding.payment.PaymentScreenBinding
import app.checkout.CheckoutCallbacks
import app.checkout.openCheckout
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler
import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay
import mg.ConfirmationNavigator
import app.controller.DialogController
import injection.FragmentInjector
import dk.velrilia.projects.dart.R
import app.payment.ScreenMode
import app.payment.nav.PaymentMethodsNavDirectionLegacy
import app.pin2.PinConfigurationToggle
import com.velrilia.mobility.app.topup.nav.TopUpNavDirections
import dagger.android.AndroidInjector
import io.reactivex.rxkotlin.plusAssign
import mu.KotlinLogging
import navigation.requireSimpleNavController
import navigation2.ControllerNavigator
import navigation2.SimpleNavOptions
import java.util.UUID
import javax.inject.Inject

class TopUpCheckoutController(args: Bundle? = null) : BaseBindingFragment<PaymentScreenBinding>(args),
    CheckoutCallbacks,
    CheckoutListener, ControllerNavigator.ControllerResultListener {

    @Inject lateinit var pinConfigurationToggle: PinConfigurationToggle

    override val layoutId: Int = R.layout.topup_payment_screen
    @Inject lateinit var viewModel: TopUpViewModel

    /**
     * Carries the picked payment method id to the view. A PublishRelay keeps no past value, so an
     * id emitted before the view subscribes is lost.
     */
    private val timeSubject: Relay<Long> = PublishRelay.create()


    override fun createBinding(view: View): PaymentScreenBinding = PaymentScreenBinding.bind(view)

    interface TargetCallback {
        fun onTargetFinished()
    }

    private val navOptions = SimpleNavOptions(HorizontalChangeHandler(), HorizontalChangeHandler())
    /**
     * Read once from args when the controller is built. It picks cardsToOmit in showError and is
     * exposed through DestinationProvider.
     */
    private val destination = TopUpNavDirections.fromBundle(this.args)
    @Inject lateinit var navigator: ConfirmationNavigator

    /**
     * While true, handleBack and onRetry consume back presses without leaving the screen. It
     * changes only through setBlocked.
     */
    private var blocked: Boolean = false
    /**
     * Work deferred until the view exists. It is set by onError and consumed once in
     * onViewCreated.
     */
    private var pendingAction: Runnable? = null

    override fun onContextAvailable(context: Context) {
        // Injects only if viewModel is still unset, so a repeated call does not replace the
        // objects already injected.
        if (!this::viewModel.isInitialized) {
            FragmentInjector.inject(this)
        }
    }

    override fun onViewCreated(view: View, savedViewState: Bundle?) {
        super.onViewCreated(view, savedViewState)
        // The view gets timeSubject to receive picker results, and this controller for its
        // callbacks.
        val topUpView = TopUpViewImpl(binding!!, timeSubject, pinConfigurationToggle, this, destination)

        view.tag = topUpView
        // The binding's disposable joins the controller's disposables, so it is disposed together
        // with them.
        getDisposables() += viewModel.bind(topUpView)

        // Clears the field before running, so the deferred action runs only once even if the view
        // is created again.
        pendingAction?.run {
            pendingAction = null
            run()
        }
    }

    override fun handleBack(): Boolean {
        // Returning true reports the back press as handled while the screen stays.
        return if (blocked) {
            true
        } else {
            router.popController(this)
        }
    }

    override fun onBackPressed() {
        handleBack()
    }

    override fun showError() {
        // The when covers all three destinations with no else branch, so a new destination will
        // not compile until it is handled here. For example, SCAN_AND_GO_AUTO_LOAD_TOP_UP omits
        // three ids, while the other two omit only 0L.
        val cardsToOmit = when(destination) {
            TopUpNavDirections.TopUpDestination.CREDIT_ACCOUNTS -> listOf(0L)
            TopUpNavDirections.TopUpDestination.SCAN_AND_GO_AUTO_LOAD_TOP_UP -> listOf(0L, -3L, -1L)
            TopUpNavDirections.TopUpDestination.SCAN_AND_GO_MANUAL_TOP_UP -> listOf(0L)
        }

        // The selection comes back through onResultBundle with request code 12
        activity!!.requireSimpleNavController().navigateWithDirections(
            PaymentMethodsNavDirectionLegacy(cardsToOmit, ScreenMode.Select),
            navOptions,
            ControllerNavigator.ResultDestination(this, 12, null)
        )
    }

    override fun onAddCard() {
        val bundle = Bundle()
        // Opens the terms and conditions page through the app's URI route. The bundle passes the
        // page URL and a headline resource.
        bundle.putString("key.Url", resources!!.getString(R.string.SAG_Loadmanually_CheckoutButton_TermsAndConditions_URL))
        bundle.putInt("keyTitleRes", R.string.PA_TermsOfService_Headline)
        val uri = Uri.parse("app://termsconditions")
        activity!!.requireSimpleNavController().navigateToUri(uri, bundle, navOptions)
    }

    override fun setBlocked(blocked: Boolean) {
        this.blocked = blocked
    }

    override fun navigateToOrder(orderId: UUID) {
        openCheckout(orderId)
    }

    override fun showLoading() {
        val bundle = Bundle()
        bundle.putString("key.Header", resources!!.getString(R.string.SAG_loading_loading_headline))
        // Pushes the confirmation screen with a loading headline.
        activity!!.requireSimpleNavController().navigateToDestination("confirmation", bundle, navOptions)

        // This screen leaves right after the confirmation is pushed. It then reports to its target
        // exactly as onOrderDismissed does.
        router.popController(this)
        // Report the request code to a listening target, else tell the target that this screen is done
        val resultListener: ControllerNavigator.ControllerResultListener? = run {
            val logger = KotlinLogging.logger {}
            val target = targetController
            if (target != null) {
                // The class check comes before the cast, so a target of another type is logged
                // rather than throwing. The return@run leaves only this lambda, with the listener
                // as its value.
                val listener = if (ControllerNavigator.ControllerResultListener::class.java.isAssignableFrom(target.javaClass)) {
                    target as ControllerNavigator.ControllerResultListener
                } else {
                    logger.warn { "$target does not implement interface of type=${ControllerNavigator.ControllerResultListener::class.java}" }
                    null
                }
                if (listener != null) return@run listener
            }
            logger.debug { "$this targetController was null" }
            null
        }
        if (resultListener != null) {
            val result = Bundle()
            // Echoes the caller's request code from args, or -1 if args have none. For example, a
            // screen opened without key.requestCode reports -1.
            result.putInt("key.requestCode", args.getInt("key.requestCode", -1))
            resultListener.onResultBundle(result)
        } else {
            // Reached only when the target is not a result listener. A target that is neither kind
            // gets no notice at all.
            val targetCallback: TargetCallback? = run {
                val logger = KotlinLogging.logger {}
                val target = targetController
                if (target != null) {
                    val callback = if (TargetCallback::class.java.isAssignableFrom(target.javaClass)) {
                        target as TargetCallback
                    } else {
                        logger.warn { "$target does not implement interface of type=${TargetCallback::class.java}" }
                        null
                    }
                    if (callback != null) return@run callback
                }
                logger.debug { "$this targetController was null" }
                null
            }
            targetCallback?.onTargetFinished()
        }
    }

    override fun onDestroy() {
        // viewModel may never have been injected if no context became available, so clear runs
        // only after injection.
        if (this::viewModel.isInitialized) {
            viewModel.clear()
        }
        super.onDestroy()
    }

    override fun showPaymentSuccess() {
        DialogController.createPositiveOnly(
            requestCode = 1,
            titleResId = R.string.Err_App_Generic_Title,
            messageResId = R.string.B2B_ToastMsg_success,
            positiveButtonTextResId = R.string.OK,
            dismissAllowed = true
        )
            .show(router)
    }

    /**
     * Same reporting to the target as showLoading, but without pushing the confirmation screen
     * first. The orderId argument is not used.
     */
    override fun onOrderDismissed(orderId: UUID?) {
        router.popController(this)
        // Report the request code to a listening target, else tell the target that this screen is done
        val resultListener: ControllerNavigator.ControllerResultListener? = run {
            val logger = KotlinLogging.logger {}
            val target = targetController
            if (target != null) {
                val listener = if (ControllerNavigator.ControllerResultListener::class.java.isAssignableFrom(target.javaClass)) {
                    target as ControllerNavigator.ControllerResultListener
                } else {
                    logger.warn { "$target does not implement interface of type=${ControllerNavigator.ControllerResultListener::class.java}" }
                    null
                }
                if (listener != null) return@run listener
            }
            logger.debug { "$this targetController was null" }
            null
        }
        if (resultListener != null) {
            val result = Bundle()
            result.putInt("key.requestCode", args.getInt("key.requestCode", -1))
            resultListener.onResultBundle(result)
        } else {
            val targetCallback: TargetCallback? = run {
                val logger = KotlinLogging.logger {}
                val target = targetController
                if (target != null) {
                    val callback = if (TargetCallback::class.java.isAssignableFrom(target.javaClass)) {
                        target as TargetCallback
                    } else {
                        logger.warn { "$target does not implement interface of type=${TargetCallback::class.java}" }
                        null
                    }
                    if (callback != null) return@run callback
                }
                logger.debug { "$this targetController was null" }
                null
            }
            targetCallback?.onTargetFinished()
        }
    }

    override fun onError(orderId: UUID?, localizedMessage: String?) {
        log.info { "onCheckoutFailure" }
        // The dialog is shown once the view exists, see onViewCreated
        pendingAction = Runnable {
            // A null message falls back to the generic error text. The activity is looked up only
            // when the action runs, not when onError is called.
            val errorMessage = localizedMessage ?: activityOrThrow.getString(R.string.Err_App_Generic_Message)
            log.info { "launching error dialog" }
            DialogController.build(
                requestCode = 1,
                titleResId = R.string.Err_App_Generic_Title,
                message = errorMessage,
                positiveButtonTextResId = R.string.OK,
                dismissAllowed = true
            ).show(router)
        }
    }

    /**
     * Shows the same generic error dialog as showGenericError.
     */
    override fun onClose() {
        DialogController.createPositiveOnly(
            requestCode = 1,
            titleResId = R.string.Err_App_Generic_Title,
            messageResId = R.string.Err_App_Generic_Message,
            positiveButtonTextResId = R.string.OK,
            dismissAllowed = true
        )
            .show(router)
    }

    fun showGenericError() {
        DialogController.createPositiveOnly(
            requestCode = 1,
            titleResId = R.string.Err_App_Generic_Title,
            messageResId = R.string.Err_App_Generic_Message,
            positiveButtonTextResId = R.string.OK,
            dismissAllowed = true
        )
            .show(router)
    }

    /**
     * Acts like back. While blocked, it does nothing.
     */
    override fun onRetry() {
        handleBack()
    }

    /**
     * Pops this screen whatever controller is passed in.
     */
    override fun onTargetController(controller: Controller) {
        router.popController(this)
    }

    override fun onResultBundle(bundle: Bundle) {
        // Only picker results are handled. getInt returns 0 for a bundle without the key, so such
        // a bundle is ignored.
        if (bundle.getInt("key.requestCode") == 12) {
            val selectedId = PaymentMethodsNavDirectionLegacy.getPaymentMethodPickerResult(bundle).paymentMethodId
            log.info { "data received $selectedId" }
            // The view receives the chosen id through timeSubject. For example, a bundle with
            // request code 12 whose picker result has id 5 emits 5.
            timeSubject.accept(selectedId)
        }
    }

    companion object

    /**
     * A Dagger subcomponent whose factory builds AndroidInjector instances for this controller.
     */
    @dagger.Subcomponent
    interface ControllerSubcomponent : AndroidInjector<TopUpCheckoutController> {

        @dagger.Subcomponent.Factory
        abstract class Builder : AndroidInjector.Factory<TopUpCheckoutController>
    }

    abstract class DestinationProvider {

        companion object {
            /**
             * Lets code outside the class read the private destination of a given controller.
             */
            fun getDestination(controller: TopUpCheckoutController) = controller.destination
        }
    }
}
