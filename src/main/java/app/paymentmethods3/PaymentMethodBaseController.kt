package app.paymentmethods3

import listadapter.AdapterItem
import listadapter.ItemAdapter
import listadapter.ModelController
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.BaseBindingFragment
import app.mvi.UiBinder
import app.mvp.ModelHolder
import app.payment.PaymentMethod
import app.payment.features.PaymentFeatures
import app.paymentmethod.PaymentMethodController
import app.paymentmethods.items.PaymentMethodUiModel
import app.pin.CreatePinController
import com.bluelinelabs.conductor.RouterTransaction
import app.tracking.Tracker
import app.ui.applyEdgeToEdgeInsets
import app.ui.setColorSchemeThemeColors
import app.ui.setToolbarTitleRes
import app.ui.setUpNavigation
import app.ui6.LoadingFlowController
import com.jakewharton.rxbinding3.view.clicks
import databinding.PaymentMethodBinding
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import javax.inject.Inject
import logging.Logger2
import navigation2.SimpleNavOptions
import navigation2.findController
import com.jakewharton.rxbinding3.swiperefreshlayout.refreshes
import com.jakewharton.rxrelay2.PublishRelay
import resources.R
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler
import app.wallet.WalletDirections

/***
 * Base controller used to avoid duplication of code on other
 * controllers used to manage payment methods.
 *
 * Responsible for showing a list of payment methods, with different behaviours depending on the type
 */
abstract class PaymentMethodBaseController<L : PaymentMethodActionsView, T : PaymentMethodsPresenter<L>>(
    args: Bundle?) : BaseBindingFragment<PaymentMethodBinding>(args), ModelHolder,
    PaymentMethodActionsView {

  @Inject lateinit var walletConfiguration: PaymentFeatures
  @Inject lateinit var analyticsTracker: Tracker

  private var addPaymentMethodClicks: Observable<Unit>? = null

  private var addFundsClicks: Observable<Unit>? = null

  private var swipeRefreshes: Observable<Unit>? = null

  /**
   * These streams exist only after onViewCreated; reading them earlier throws from the !!.
   */
  override val addStream: Observable<Unit>
    get() = addPaymentMethodClicks!!

  override val retryStream: Observable<Unit>
    get() = addFundsClicks!!

  override val deleteStream: Observable<Unit>
    get() = swipeRefreshes!!

  open var adapter: ModelController? = null

  /***
   * Provide a [PaymentMethodsPresenter] used to provide and action data to this Controller.
   */

  abstract val viewModel: T

  override fun getModel() = viewModel

  override val layoutId: Int
    get() = R.layout.payment_method

  override fun onViewCreated(view: View, savedViewState: Bundle?) {

    super.onViewCreated(view, savedViewState)
    binding?.also { binding ->
      val root = binding.root
      // Only the bottom padding follows the insets; start, top and end keep their values.
      root.applyEdgeToEdgeInsets(consume = true) { insets ->
        setPaddingRelative(paddingStart, paddingTop,
            paddingEnd, insets.accumulatedPaddingBottom)
      }

      binding.toolbar.setToolbarTitleRes(getToolbarTitle())
      binding.toolbar.setUpNavigation {
        // Toolbar navigation pops this controller from its router.
        router.popController(this@PaymentMethodBaseController)
      }
      //create the final adapter
      val fastAdapter: ItemAdapter<AdapterItem> = ItemAdapter()
      adapter = ModelController()
      fastAdapter.register(adapter!!)
      binding.recycler.adapter = fastAdapter
      binding.recycler.layoutManager = LinearLayoutManager(activity)
      binding.swiperefresh.setColorSchemeThemeColors()
      swipeRefreshes = binding.swiperefresh.refreshes()

      with(binding.addFunds) {
        // Add funds is shown only when the credits account is supported.
        visibility = if (walletConfiguration.creditsAccountSupported) View.VISIBLE else View.GONE
      }
      binding.addFunds.setText(addFundsLabel)
      binding.addCard.setText(addPaymentMethodLabel)

      // Published so subscribers share one click listener on the button.
      addFundsClicks = binding.addFunds.clicks()
          .publish()
          .refCount()
      // Tracking sits before publish so it runs once per click however many subscribers share the
      // stream.
      addPaymentMethodClicks = binding.addCard.clicks()
          .doOnNext { analyticsTracker.trackEvent("MethodsAddNewCard") }
          .publish()
          .refCount()

      // Bound last: the view's stream getters use !! and the adapter must exist before the first
      // model arrives. The binding is released with disposables.
      getDisposables().add(viewModel.bindView(this as L))
    }
  }

  override fun createBinding(view: View): PaymentMethodBinding {

    return PaymentMethodBinding.bind(view)


  }

  /***
   * Update the UI depending on the values showed by
   * [PaymentMethodUiModel]
   */

  override fun getDisposer(): Function<Observable<PaymentMethodUiModel>, Disposable> {
    return UiBinder.uiReaction<PaymentMethodUiModel> { uiModel ->
      //render the new model
      Logger2.d("uiModel=%s", uiModel)
      // Models arriving after the view is gone are dropped.
      binding?.also { model ->
        if (uiModel.paymentMethods != null) {
          adapter!!.setItems(mapPaymentMethods(uiModel.paymentMethods!!))
        }

        uiModel.state?.let { state ->
          if (state != 9) {
            LoadingFlowController.updateLoading(state == 10, router)
          }
          when (state) {
            14 -> openFundsFlow()
            // These states end the refresh and show the refund status toast.
            2, 8, 7 -> {
              model.swiperefresh.isRefreshing = false
              Toast.makeText(activity, resources!!.getText(R.string.vouchers_refund_status),
                  Toast.LENGTH_LONG).show()
            }
            1 -> model.swiperefresh.isRefreshing = false
            3 -> showAddFundsDialog()
            4 -> openDefaultRoute()
            5 -> openTopUp()
            11 -> Toast.makeText(
                activity, resources!!.getText(R.string.pin_creation_error),
                Toast.LENGTH_LONG).show()
            12 -> Toast.makeText(
                activity, resources!!.getText(R.string.methods_generic_error),
                Toast.LENGTH_LONG).show()
          }
        }

      }
    }
  }

  private fun openDefaultRoute() {
    //open default route
    router.pushController(WalletDirections.create()
        .pushChangeHandler(HorizontalChangeHandler())
        .popChangeHandler(HorizontalChangeHandler()))
  }

  /***
   * Map the elements from the paymentMethods to adapters that will be shown to the user
   */

  abstract fun mapPaymentMethods(paymentMethods: List<PaymentMethod>): List<AdapterItem>

  fun openTopUp() {
    router.pushController(RouterTransaction
        .with(PaymentMethodController())
        .pushChangeHandler(HorizontalChangeHandler())
        .popChangeHandler(HorizontalChangeHandler()))
  }

  /***
   * Returns a localized Id text to be shown in the UI, in the situation the Controller that
   * inherits this abstract class desires to have a specific Toolbar name
   *
   * @return an id used to show by a Toolbar to show the user to identify the Controller
   */

  @StringRes open fun getToolbarTitle(): Int {
    return R.string.payment_methods_screen_title
  }

  fun showAddFundsDialog() {
    // Without a nav controller for this view nothing opens.
    view?.findController()?.let { navController ->
      val destination = CreatePinController.createRequest(true)
      navController.navigateToUri(destination.uri, destination.args,
          SimpleNavOptions(HorizontalChangeHandler(), HorizontalChangeHandler()), null, false, null)
    }
  }

  /***
   * Clean up the list adapter
   */

  override fun onDestroyView(view: View) {
    // Detaching the adapter lets the RecyclerView drop its reference to the adapter and items when
    // the view goes.
    if (binding?.recycler != null) {
      binding?.recycler?.adapter = null
    }
    super.onDestroyView(view)
  }

  /***
   * Describe the resource ID of the text shown on the add funds button
   */

  @get:StringRes abstract val addFundsLabel: Int

  /***
   * Provide the string resource shown on the add payment method button
   */

  @get:StringRes abstract val addPaymentMethodLabel: Int

  /**
   * Called when a model arrives with state 14.
   */
  abstract fun openFundsFlow()

  val paymentMethodRelay: PublishRelay<PaymentMethod> = PublishRelay.create()

}
