/*
 * Shows a screen for choosing a payment method and exposes the ignored payment method IDs read
 * from its bundle through PaymentMethodIdsProvider. List items built in mapPaymentMethods push
 * clicks into paymentMethodRelay. selectionBinder subscribes that relay to selectPaymentMethod,
 * which sends a result bundle to a listening target controller and then pops this screen. The
 * add-funds option is hidden when the bundle or wallet configuration rules it out.
 */
package app.paymentmethods3

import android.os.Bundle
import android.view.View
import app.mvi.UiBinder
import app.payment.PaymentMethod
import app.paymentmethods.items.PaymentMethodSelectItem
import app.payment.nav.PaymentMethodsNavDirectionLegacy as PaymentMethodPickerArgs
import cashpayment.CashPaymentController
import com.bluelinelabs.conductor.RouterTransaction
import dagger.android.AndroidInjector
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler
import injection.inject
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import navigation2.ControllerNavigator as ControllerResults
import resources.R
import st.e_2

@e_2
class PaymentMethodPickerController(bundle: Bundle) :
    PaymentMethodBaseController<PaymentMethodIdsProvider, FilteredPaymentMethodsPresenter>(bundle),
    PaymentMethodIdsProvider {

    override val paymentMethodIds = PaymentMethodPickerArgs.getIgnoredPaymentMethodIds(bundle)

    override val addFundsLabel: Int
        get() = R.string.payment_methods_add_funds_select

    override val addPaymentMethodLabel: Int
        get() = R.string.payment_methods_add_card_select

    override fun getToolbarTitle(): Int = R.string.payment_methods_select_screen_title

    private val hideWhenEmpty = PaymentMethodPickerArgs.getHideAddFundsOption(bundle)

    override fun onViewCreated(view: View, savedViewState: Bundle?) {
        // Injection must run before super so that paymentMethodPickerViewModel is set; reading
        // viewModel earlier would throw because the field is lateinit.
        inject(this)
        super.onViewCreated(view, savedViewState)
        // If binding is null, neither the add-funds hiding nor the relay subscription takes place.
        binding?.run {
            // The first true branch wins, and every branch hides the option, so any single
            // condition is enough. When none hold, visibility is left as it is.
            when {
                !walletConfiguration.creditsAccountSupported -> addFunds.visibility = View.GONE
                // An ignored ID of exactly 0, such as in [0, 42], hides the option even when
                // credits are supported.
                0L in paymentMethodIds -> addFunds.visibility = View.GONE
                hideWhenEmpty -> addFunds.visibility = View.GONE
            }

            getDisposables().add(UiBinder.applyUi(paymentMethodRelay, selectionBinder()))
        }
    }

    override fun onAttach(view: View) {
        super.onAttach(view)
        // The non-null assertion throws if the controller has no activity at this point.
        analyticsTracker.trackEventOnActivity(activity!!, "nav_payment_methods_pick")
    }

    /**
     * Assigned during inject(this) in onViewCreated and read through the viewModel override.
     */
    lateinit var paymentMethodPickerViewModel: FilteredPaymentMethodsPresenter

    override val viewModel: FilteredPaymentMethodsPresenter
        get() = paymentMethodPickerViewModel

    fun selectionBinder(): Function<Observable<PaymentMethod>, Disposable> =
        UiBinder.uiReaction(::selectPaymentMethod)

    override fun mapPaymentMethods(paymentMethods: List<PaymentMethod>): List<PaymentMethodSelectItem> {
        // Each item's click callback feeds its payment method into the relay, which the binder set
        // up in onViewCreated consumes.
        return PaymentMethodSelectItem.createList(paymentMethods, paymentMethodRelay::accept)
    }

    override fun openFundsFlow() {
        router.pushController(
            RouterTransaction.with(CashPaymentController())
                .pushChangeHandler(HorizontalChangeHandler())
                .popChangeHandler(HorizontalChangeHandler())
        )
    }

    private fun selectPaymentMethod(paymentMethod: PaymentMethod) {
        //Pass back the selection to the target controller, if there is one.
        targetController?.let { controller ->
            if (controller is ControllerResults.ControllerResultListener) {
                controller.onResultBundle(
                    PaymentMethodPickerArgs.buildResultBundle(
                        args,
                        PaymentMethodPickerArgs.PaymentMethodPickerResult(paymentMethod.identifier)
                    )
                )
            }
        }

        // Runs whether or not a listening target exists, so the picker closes after every
        // selection.
        router.popController(this)
    }

    interface PaymentMethodPickerSubcomponent : AndroidInjector<PaymentMethodPickerController> {
        abstract class Factory : AndroidInjector.Factory<PaymentMethodPickerController>
    }
}
