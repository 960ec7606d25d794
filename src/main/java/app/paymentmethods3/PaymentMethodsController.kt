/*
 * Runs the payment methods screen as a Conductor controller: injection fills its fields when a
 * context becomes available, and onViewCreated binds the injected store to an AddFundsPresenter
 * that is given this controller as its navigator. The presenter's navigation calls land in the
 * overridden navigator methods, which push controllers, open routes by name or show dialogs.
 * Removing a method takes two steps: showRemovePaymentMethodDialog stores the method, and a
 * positive click sends the delete event to the store. Screen arguments are read from the args
 * bundle and exposed to injection through Module.
 */
package app.paymentmethods3

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler
import app.base.BaseBindingFragment
import cashpayment.CashPaymentController
import com.bluelinelabs.conductor.RouterTransaction
import com.velrilia.mobility.app.topup.nav.TopUpNavDirections
import dagger.android.AndroidInjector
import databinding.PaymentMethodBinding
import injection.FragmentInjector
import app.controller.DialogController
import app.payment.features.PaymentFeatures
import io.reactivex.rxkotlin.plusAssign
import javax.inject.Inject
import navigation.NavigationHost
import navigation.requireSimpleNavController
import navigation2.ControllerNavigator
import navigation2.SimpleNavOptions
import navigation2.findController
import app.payment.PaymentMethod
import app.payment.ScreenMode
import app.paymentmethod.PaymentMethodController
import app.payment.nav.PaymentMethodsNavDirectionLegacy as PaymentMethodsNavDirection
import resources.R as PaymentMethodsR
import app.pin.CreatePinController
import resources.R
import app.tracking.Tracker
import wallet.WalletDirections

/**
 * Dialog results come back through DialogCallbacks, and the request code tells the two dialogs
 * apart.
 */
class PaymentMethodsController(
    args: Bundle
) : BaseBindingFragment<PaymentMethodBinding>(args),
    PaymentMethodsNavigator,
    DialogController.DialogCallbacks {

    @get:LayoutRes
    override val layoutId: Int = PaymentMethodsR.layout.payment_method

    /**
     * This store is bound to the presenter in onViewCreated and receives delete events from
     * onPositiveClicked.
     */
    @Inject
    lateinit var viewModel: PaymentMethodsStore

    @Inject
    lateinit var analyticsTracker: Tracker

    @Inject
    lateinit var paymentFeatures: PaymentFeatures

    @Inject
    lateinit var navigation: NavigationHost

    /**
     * Holds the method only between the removal prompt and its answer; resetDialog sets it back to
     * null.
     */
    private var selectedPaymentMethod: PaymentMethod? = null

    /**
     * Only the removal dialog is kept here, so resetDialog cannot dismiss the favourite dialog.
     */
    private var confirmDialog: DialogController? = null

    override fun onContextAvailable(context: Context) {
        // Must run before onViewCreated, which reads the lateinit store and tracker; reading them
        // earlier throws.
        FragmentInjector.inject(this)
    }

    override fun showPaymentOptions() {
        // The double-bang throws if the controller is not attached to an activity.
        activity!!.requireSimpleNavController().navigateToDestination(
            "payment_options",
            simpleNavOptions = SimpleNavOptions(HorizontalChangeHandler(), HorizontalChangeHandler())
        )
    }

    override fun showRemovePaymentMethodDialog(paymentMethod: PaymentMethod) {
        // Save reference to the selected payment method
        selectedPaymentMethod = paymentMethod

        // Ask user to confirm removing payment method
        confirmDialog = DialogController.createWithTarget(
            targetController = this,
            requestCode = REQUEST_CODE_REMOVE_PAYMENT_METHOD,
            titleResId = R.string.paymentMethod_controller_remove_payment_method_title,
            messageResId = R.string.paymentMethod_controller_remove_payment_method_message,
            positiveButtonTextResId = R.string.paymentMethod_controller_remove_payment_method_positive,
            negativeButtonTextResId = R.string.paymentMethod_controller_remove_payment_method_negative,
            dismissAllowed = false
        ).apply {
            // If there is no nav controller, nothing is shown, but selectedPaymentMethod and
            // confirmDialog stay set until the next reset.
            navigation.navController?.let { show(it) }
        }
    }

    override fun onViewCreated(view: View, savedViewState: Bundle?) {
        super.onViewCreated(view, savedViewState)
        // Adding the binding's disposable to getDisposables ties the store subscription to the
        // controller's disposables, and binding!! requires createBinding to have run.
        getDisposables() += viewModel.bind(
            AddFundsPresenter(
                binding = binding!!,
                screenMode = paymentMethodArgs,
                navigation = this,
                analyticsTracker = analyticsTracker
            )
        )
    }

    override fun createBinding(view: View): PaymentMethodBinding = PaymentMethodBinding.bind(view)

    override fun showSetFavoriteDialog() {
        // A positive click here only reaches resetDialog, because onPositiveClicked sends an event
        // for the removal code alone.
        DialogController.createPositiveWithTarget(
            targetController = this,
            requestCode = REQUEST_CODE_SET_PAYMENT_METHOD_AS_FAVORITE,
            titleResId = R.string.paymentMethod_controller_set_default_payment_method_title,
            positiveButtonTextResId = R.string.paymentMethod_controller_set_default_payment_method_positive,
            messageResId = R.string.paymentMethod_controller_set_default_payment_method_message,
            dismissAllowed = true
        ).apply {
            navigation.navController?.let { show(it) }
        }
    }

    override fun navigateToTopUp() {
        // TopUpNavDirections writes the CREDIT_ACCOUNTS destination into this bundle, which is
        // passed with the "topup" route.
        val args = Bundle().apply {
            TopUpNavDirections.toBundle(TopUpNavDirections.TopUpDestination.CREDIT_ACCOUNTS, this)
        }

        activity!!.requireSimpleNavController().navigateToDestination(
            "topup",
            args,
            SimpleNavOptions(HorizontalChangeHandler(), HorizontalChangeHandler())
        )
    }

    override fun navigateToAddPaymentMethod() {
        router.pushController(
            RouterTransaction.with(PaymentMethodController())
                .pushChangeHandler(HorizontalChangeHandler())
                .popChangeHandler(HorizontalChangeHandler())
        )
    }

    override fun navigateToAddFunds() {
        router.pushController(
            WalletDirections
                .addFunds()
                .pushChangeHandler(HorizontalChangeHandler())
                .popChangeHandler(HorizontalChangeHandler())
        )
    }

    override fun onDestroyView(view: View) {
        // The RecyclerView keeps an observer on its adapter, so it is detached before the view
        // goes away and the adapter cannot hold the old view.
        binding?.recycler?.adapter = null
        super.onDestroyView(view)
    }

    override fun onNegativeClicked(requestCode: Int) {
        resetDialog()
    }

    override fun onPositiveClicked(requestCode: Int) {
        // For example, with request code 1 and a stored method whose identifier is 42,
        // DeletePaymentMethod(42) is sent. Code 2 skips this block.
        if (requestCode == REQUEST_CODE_REMOVE_PAYMENT_METHOD) {
            selectedPaymentMethod?.let {
                viewModel.send(PaymentMethodsEvent.DeletePaymentMethod(it.identifier))
            }
        }
        // Runs for both request codes, so the stored method and dialog are cleared whatever the
        // answer.
        resetDialog()
    }

    override fun popController() {
        router.popController(this)
    }

    /**
     * Clear all references to the dismissed confirmDialog DialogController.
     */
    private fun resetDialog() {
        selectedPaymentMethod = null
        // Dismissing before nulling the field lets a dialog that is still shown close; for a null
        // field the call is skipped.
        confirmDialog?.dismiss()
        confirmDialog = null
    }

    override fun showBottomSheet() {
        // With no view, or no controller found from it, the PIN screen is not opened and nothing
        // is reported.
        val controller = view?.findController() ?: return

        CreatePinController.createRequest().let {
            controller.navigateToUri(it.uri, it.args, SimpleNavOptions(HorizontalChangeHandler(), HorizontalChangeHandler()), null, false, null)
        }
    }

    override fun navigateToSignUp() {
        router.pushController(
            RouterTransaction.with(CashPaymentController())
                .pushChangeHandler(HorizontalChangeHandler())
                .popChangeHandler(HorizontalChangeHandler())
        )
    }

    /**
     * These getters decode args on each read, so they reflect the bundle the controller was
     * created with.
     */
    private val paymentMethodArgs: ScreenMode
        get() = PaymentMethodsNavDirection.getScreenMode(args)

    /**
     * The flag is inverted: a true hide-add-funds argument turns the cash option off.
     */
    private val isCashOptionEnabled: Boolean
        get() = !PaymentMethodsNavDirection.getHideAddFundsOption(args)

    private val ignoredPaymentMethodIdList: List<Long>
        get() = PaymentMethodsNavDirection.getIgnoredPaymentMethodIds(args)

    override fun returnSelectedPaymentMethod(paymentMethod: PaymentMethod) {
        // Copying the property to a local lets the is-check below smart-cast it.
        val targetController = targetController

        // A target that is not a result listener gets no result, but the controller is still
        // popped.
        if (targetController is ControllerNavigator.ControllerResultListener) {
            val resultBundle = PaymentMethodsNavDirection.buildResultBundle(
                args,
                PaymentMethodsNavDirection.PaymentMethodPickerResult(paymentMethod.identifier)
            )
            targetController.onResultBundle(resultBundle)
        }
        router.popController(this)
    }

    companion object {
        /**
         * Passed to DialogController and returned in the callbacks to tell which dialog answered.
         */
        private const val REQUEST_CODE_REMOVE_PAYMENT_METHOD = 1
        private const val REQUEST_CODE_SET_PAYMENT_METHOD_AS_FAVORITE = 2
    }

    // Injector for this controller
    interface Component : AndroidInjector<PaymentMethodsController> {
        abstract class Factory : AndroidInjector.Factory<PaymentMethodsController>
    }

    // Exposes the navigation arguments of a controller instance
    abstract class Module {
        companion object {
            /**
             * These functions give other code access to the private argument getters, given a
             * controller instance.
             */
            fun provideIsCashOptionEnabled(controller: PaymentMethodsController): Boolean =
                controller.isCashOptionEnabled

            fun provideIgnoredPaymentMethodIds(controller: PaymentMethodsController): List<Long> =
                controller.ignoredPaymentMethodIdList

            fun provideScreenMode(controller: PaymentMethodsController): ScreenMode =
                controller.paymentMethodArgs
        }
    }
}
