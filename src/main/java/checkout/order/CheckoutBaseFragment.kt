/*
 * Abstract checkout fragment that sends one checkout request to a presenter and turns the
 * presenter's order view states into calls on its target controller. The secondary constructor
 * stores the request, and onViewCreated binds this view to the model and shows a loading overlay.
 * It then pushes the request into the relay exposed as userActionStream. Each OrderViewState
 * coming back through getDisposer is passed to renderState. The orderPlaced flag is saved to and
 * restored from the instance state bundle, so the request is emitted at most once even when the
 * view is recreated. Subclasses supply placeOrder and resetUi.
 */
package checkout.order

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.annotation.CallSuper
import app.base.BaseBindingFragment
import app.ext.getAttrColor
import app.lifecycle.LayoutIds
import app.mvi.UiBinder
import app.mvp.ModelHolder
import app.mvp.ViewPresenter
import app.order.OrderData
import app.order.PlaceOrder
import app.res4.StatusColors
import app.resources.ResourceIds
import app.ui3.obtainLoadingView
import app.ui.binding3.FragmentGooglePayBinding
import dagger.android.AndroidInjector
import injection.FragmentInjector
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import logging.LoggerFactory
import logging.Logger2
import checkout.state.OrderViewState
import com.jakewharton.rxrelay2.PublishRelay

abstract class CheckoutBaseFragment() : BaseBindingFragment<FragmentGooglePayBinding>(),
  ModelHolder, CheckoutView {

  /**
   * Set once the request has been emitted and persisted under "orderPlaced", so a recreated
   * fragment skips the emission.
   */
  private var orderPlaced: Boolean = false
  final override val layoutId: Int = LayoutIds.fragment_google_pay

  /**
   * A PublishRelay does not replay, so a request accepted before any subscriber attaches is lost
   * to later subscribers.
   */
  private val checkoutRelay = PublishRelay.create<CheckoutRequest>()
  /**
   * Stays null when the no-argument constructor is used, and then onViewCreated emits nothing.
   */
  protected var currentState: CheckoutRequest? = null

  constructor(orderData: OrderData, pin: String? = null) : this() {
    currentState = CheckoutRequest(orderData, pin)

  }

  /**
   * Callbacks the target controller must implement; if the target is absent or of another type,
   * renderState makes no call.
   */
  interface CheckoutController {
    fun showMessage(errorRes: Int?)
    fun navigateBack()
    fun showProgress()
    fun showOrderPlaced(orderId: Long)
    fun showError(reason: Int, title: Int)
  }

  companion object {
    // Resolves the target controller as T, logging when it is missing or of another type.
    private inline fun <reified T> CheckoutBaseFragment.targetController(): T? {
      val logger = LoggerFactory.logger {}
      val target = targetController?.let { controller ->
        if (T::class.java.isAssignableFrom(controller.javaClass)) {
          controller as T
        } else {
          logger.warn { "$controller does not implement interface of type=${T::class.java}" }
          null
        }
      }
      // This branch is also reached when a target exists but has the wrong type, so that case logs
      // both a warning and an error.
      if (target == null) {
        logger.error { "$this targetController was null" }
      }
      return target
    }

    private fun CheckoutBaseFragment.renderState(uiModel: OrderViewState) {
      Logger2.debug("uiModel=%s, targetController=%s", uiModel, targetController)

      // Five error states share showError(message, title). PollingPending is handed to the
      // subclass's placeOrder, and any unlisted state is only logged.
      when (val orderState = uiModel.state) {
        is CheckoutState.Idle -> {
          targetController<CheckoutController>()?.apply {
            navigateBack()
          }
        }
        is CheckoutState.Failed -> {
          targetController<CheckoutController>()?.apply {
            showMessage(orderState.messageRes)
          }
        }
        is CheckoutState.Cancelled -> {
          targetController<CheckoutController>()?.apply {
            showOrderPlaced(orderState.orderId)
          }
        }
        is CheckoutState.Processing -> {
          targetController<CheckoutController>()?.apply {
            showProgress()
          }
        }
        is CheckoutState.RetryRequired -> {
          targetController<CheckoutController>()?.apply {
            showError(orderState.message, orderState.title)
          }
        }
        is CheckoutState.FailedWithMessage -> {
          targetController<CheckoutController>()?.apply {
            showError(orderState.message, orderState.title)
          }
        }
        is CheckoutState.Ineligible -> {
          targetController<CheckoutController>()?.apply {
            showError(orderState.message, orderState.title)
          }
        }
        is CheckoutState.Declined -> {
          targetController<CheckoutController>()?.apply {
            showError(orderState.message, orderState.title)
          }
        }
        is CheckoutState.Unavailable -> {
          targetController<CheckoutController>()?.apply {
            showError(orderState.message, orderState.title)
          }
        }
        is CheckoutState.PollingPending -> {
          placeOrder(orderState.orderId, orderState.placeOrder)
        }
        else -> {
          Logger2.debug("Ignoring CheckoutState: %s", orderState)
        }
      }
    }
  }

  /**
   * Invoked from renderState for PollingPending with that state's order id and PlaceOrder payload.
   */
  abstract fun placeOrder(orderId: Long, placeOrder: PlaceOrder)

  override val userActionStream: Observable<CheckoutRequest>
    get() = checkoutRelay

  /**
   * The presenter subscribes through this function, and every OrderViewState it emits is routed to
   * renderState.
   */
  override fun getDisposer(): Function<Observable<OrderViewState>, Disposable> =
    UiBinder.uiReaction { it ->
      renderState(
        it
      )
    }

  override fun createBinding(view: View): FragmentGooglePayBinding {
    return FragmentGooglePayBinding.bind(view)
  }


  /**
   * Injection happens once a context is available, before onViewCreated reads model.
   */
  override fun onContextAvailable(context: Context) = FragmentInjector.inject(this)

  @CallSuper
  override fun onViewCreated(v: View, savedViewState: Bundle?) {
    super.onViewCreated(v, savedViewState)

    // A model that is not a ViewPresenter fails here with ClassCastException.
    @Suppress("UNCHECKED_CAST")
    getDisposables().add((model as ViewPresenter<OrderViewState, CheckoutView>).bindView(this))

    // The loading overlay is shown at once on the status background colour, with an empty
    // completion announcement.
    binding!!.root.apply {
      obtainLoadingView(loadingInProgressAnnouncement = context.getString(ResourceIds.loading_message), loadingCompletedAnnouncement = "")
        .apply {
          setBackgroundColor(context.getAttrColor(StatusColors.backgroundColor))
          visibility = View.VISIBLE
        }
    }

    // Emit the pending checkout request only once per placed order
    currentState?.let { placeOrder ->
      currentState = CheckoutRequest(placeOrder.orderData, placeOrder.pin)
      // On first creation orderPlaced is false, so the request is sent and the flag set. After
      // recreation the restored value is true and nothing is sent.
      when {
        !orderPlaced -> {
          orderPlaced = true
          checkoutRelay.accept(placeOrder)
        }

        else -> Unit
      }
    }
  }


  override fun onDestroy() {
    // resetUi runs before the superclass tears down.
    resetUi()
    super.onDestroy()
  }

  /**
   * Subclass hook called from onDestroy.
   */
  @CallSuper
  abstract fun resetUi()

  override fun onRestoreInstanceState(savedInstanceState: Bundle) {
    super.onRestoreInstanceState(savedInstanceState)
    // Bundle.getBoolean returns false when the key is missing, which re-enables emission.
    orderPlaced = savedInstanceState.getBoolean("orderPlaced")
  }

  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)
    outState.putBoolean("orderPlaced", orderPlaced)
  }

  // Dagger
  interface InjectorFactory : AndroidInjector<CheckoutBaseFragment> {
    abstract class Builder : AndroidInjector.Factory<CheckoutBaseFragment>
  }
}
