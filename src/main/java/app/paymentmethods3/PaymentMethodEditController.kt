/*
 * Lets the user manage stored payment methods on top of the base list screen. Each method becomes
 * a menu item whose actions go to menuActionRelay, which the presenter reads through
 * menuActions(). The presenter sends ui models back through deleteRequestConsumer and
 * menuResultConsumer. A delete request stores the method in paymentToBeDelete and opens a
 * confirmation dialog; a positive click on that dialog emits the stored method through
 * paymentMethodDeleted(). Injection must run before the base class sets up the view.
 */
package app.paymentmethods3

import android.os.Bundle
import android.view.View
import app.controller.DialogController
import app.mvi.UiBinder
import app.payment.PaymentMethod
import app.paymentmethods.items.MenuActionModel
import app.paymentmethods.items.PaymentMethodEditUiModel
import app.paymentmethods.items.PaymentMethodMenuItem
import com.bluelinelabs.conductor.Controller
import com.velrilia.mobility.app.topup.nav.TopUpNavDirections
import dagger.android.AndroidInjector
import injection.FragmentInjector
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import javax.inject.Inject
import navigation.NavigationHost
import navigation.requireSimpleNavController
import navigation2.ControllerNavigator
import navigation2.SimpleNavOptions
import com.jakewharton.rxrelay2.PublishRelay
import resources.R
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler

class PaymentMethodEditController : PaymentMethodBaseController<PaymentMethodEditView, PaymentMethodEditPresenter>(null),
    PaymentMethodEditView,
    DialogController.DialogCallbacks,
    ControllerNavigator.ControllerResultListener {

  /**
   * Emits only from onPositiveClicked, and only for the delete request code, so each emitted
   * method is one the user confirmed.
   */
  private val deleteRelay = PublishRelay.create<PaymentMethod>()
  private val menuActionRelay = PublishRelay.create<MenuActionModel>()
  /**
   * Holds the method awaiting confirmation between deleteRequestConsumer and the dialog callback.
   * It is kept in the saved state so that a confirmation arriving after recreation still knows
   * which method to delete.
   */
  private var paymentToBeDelete: PaymentMethod? = null
  private var dialogController: DialogController? = null

  @Inject lateinit var paymentMethodEditViewModel: PaymentMethodEditPresenter
  @Inject lateinit var navigation: NavigationHost

  override val viewModel: PaymentMethodEditPresenter
    get() = paymentMethodEditViewModel

  interface Factory : AndroidInjector<PaymentMethodEditController> {

    abstract class BaseFactory : AndroidInjector.Builder<PaymentMethodEditController>() {

    }
  }

  override fun onAttached(controller: Controller?) {
    // The unchecked cast throws if the attached controller is not a DialogController.
    // dismissDialog later relies on this value being set.
    dialogController = controller as DialogController?
  }

  override fun onViewCreated(view: View, savedViewState: Bundle?) {
    // Must come before super: the base onViewCreated reads walletConfiguration, analyticsTracker
    // and viewModel, and those lateinit properties would throw if still unset.
    FragmentInjector.inject(this)
    super.onViewCreated(view, savedViewState)
  }

  override fun onRestoreInstanceState(savedInstanceState: Bundle) {
    super.onRestoreInstanceState(savedInstanceState)
    paymentToBeDelete = savedInstanceState.getParcelable(KEY_PAYMENT_TO_BE_DELETE)
  }

  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)
    outState.putParcelable(KEY_PAYMENT_TO_BE_DELETE, paymentToBeDelete)
  }

  override fun onAttach(view: View) {
    super.onAttach(view)
    // The !! throws if no activity is attached at this point.
    analyticsTracker.trackEventOnActivity(activity!!, "nav_payment_methods_edit")
  }

  override fun menuResultConsumer(): Function<Observable<PaymentMethodEditUiModel>, Disposable> {
    return UiBinder.uiReaction<PaymentMethodEditUiModel> { uiModel ->
      when (uiModel.state) {
        // States 3 and 2 open the same positive-only dialog and differ only in the message. Both
        // use REQUEST_CODE_VOUCHER, for which onPositiveClicked just dismisses.
        3 -> {
          val dialogController = DialogController.createPositiveWithTarget(this, REQUEST_CODE_VOUCHER,
              R.string.methods_move_to_wallet, R.string.methods_move_to_wallet_message, R.string.methods_cta_full_refund_button,
              true)
          navigation.navController?.let { dialogController.show(it) }
        }
        2 -> {
          val dialogController = DialogController.createPositiveWithTarget(this, REQUEST_CODE_VOUCHER,
              R.string.methods_move_to_wallet, R.string.methods_remove_voucher_message, R.string.methods_cta_full_refund_button,
              true)
          navigation.navController?.let { dialogController.show(it) }
        }
        // This state only records an analytics event; nothing on screen changes.
        1 -> {
          analyticsTracker.trackEvent("MethodsStoredCardRemoved")
        }
      }
    }
  }

  override fun deleteRequestConsumer(): Function<Observable<PaymentMethodEditUiModel>, Disposable> {
    // The method is stored before the dialog opens, so it is already set when the positive
    // callback arrives. If navController is null, no dialog is shown, but the method stays
    // pending.
    return UiBinder.uiReaction<PaymentMethodEditUiModel> { uiModel ->
      paymentToBeDelete = uiModel.paymentMethod
      val dialogController = DialogController.createWithTarget(this, REQUEST_CODE_DELETE_PAYMENT_METHOD,
          R.string.paymentMethod_controller_remove_payment_method_title, R.string.paymentMethod_controller_remove_payment_method_message,
          R.string.paymentMethod_controller_remove_payment_method_positive, R.string.paymentMethod_controller_remove_payment_method_negative, false)
      navigation.navController?.let { dialogController.show(it) }
    }
  }

  override fun paymentMethodDeleted(): Observable<PaymentMethod> {
    return deleteRelay
  }

  override fun menuActions(): Observable<MenuActionModel> {
    return menuActionRelay
  }

  override fun onPositiveClicked(requestCode: Int) {
    when (requestCode) {
      // If no method is pending, for example after an earlier dismissal, nothing is emitted.
      REQUEST_CODE_DELETE_PAYMENT_METHOD -> paymentToBeDelete?.let(deleteRelay::accept)
      else -> {}
    }
    dismissDialog()
  }

  override fun onNegativeClicked(requestCode: Int) {
    dismissDialog()
  }

  private fun dismissDialog() {
    // Cleared on every dismissal so a later dialog can never reuse a stale method. Requires
    // onAttached to have set dialogController; the !! throws otherwise.
    paymentToBeDelete = null
    dialogController!!.dismiss()
    dialogController = null
  }

  override val addFundsLabel: Int
    get() = R.string.payment_methods_add_funds

  override val addPaymentMethodLabel: Int
    get() = R.string.payment_methods_add_card_title

  override fun mapPaymentMethods(paymentMethods: List<PaymentMethod>): List<PaymentMethodMenuItem> {
    // menu actions of the items go to menuActions(), where the presenter reads them
    return PaymentMethodMenuItem.createList(paymentMethods, menuActionRelay::accept)
  }

  override fun openFundsFlow() {
    // The flag picks the route. If cash deposit is supported, the user goes to the generic payment
    // options; otherwise the user goes straight to top-up with the credit-accounts destination.
    if (walletConfiguration.creditsAccountCashDepositSupported) {
      analyticsTracker.trackEvent("MethodsFundWalletWithCashOrCard")
      activity!!.requireSimpleNavController().navigateToDestination("payment_options",
          simpleNavOptions = SimpleNavOptions(HorizontalChangeHandler(), HorizontalChangeHandler()))
    } else {
      analyticsTracker.trackEvent("WalletAddFundsUsingCard")
      val args = Bundle()
      // Writes the destination into args, which are then passed to navigateToDestination.
      TopUpNavDirections.toBundle(TopUpNavDirections.TopUpDestination.CREDIT_ACCOUNTS, args)
      activity!!.requireSimpleNavController().navigateToDestination("topup", args, SimpleNavOptions(HorizontalChangeHandler(), HorizontalChangeHandler()))
    }
  }

  companion object {

    /**
     * These codes tell apart the callbacks of the dialogs that share this controller as their
     * target.
     */
    private const val REQUEST_CODE_DELETE_PAYMENT_METHOD = 1

    private const val REQUEST_CODE_VOUCHER = 2

    private const val KEY_PAYMENT_TO_BE_DELETE = "key.paymentToBeDelete"
  }
}
