package checkout

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Toast
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler
import app.base.BaseBindingFragment
import app.binding.payment.EmptyBinding
import app.checkout.CheckoutCallbacks
import app.controller.DialogController
import app.error.resIdForErrorInfo
import app.ext.formatCurrency
import app.model.CardRegistrationInfo
import app.resources.ResourceIds
import com.bluelinelabs.conductor.Controller
import dagger.android.AndroidInjector
import design.AppDrawables
import injection.FragmentInjector
import io.reactivex.rxkotlin.plusAssign
import logging.Logger2
import logging.LoggerFactory
import mu.KLogger
import navigation2.ControllerNavigator
import navigation2.SimpleNavOptions
import navigation2.findController
import com.jakewharton.rxrelay2.Relay
import com.jakewharton.rxrelay2.BehaviorRelay
import res.ids.attrs.LayoutIdsMisc
import topup.TopUpOrder
import ui.ParcelableCardRegistrationInfo
import java.util.HashMap
import java.util.UUID
import javax.inject.Inject

/**
 * Hosts the checkout screen. It builds a PaymentCheckoutFeature whose callbacks open child screens
 * by URI, each tagged with a request code. The results those screens return arrive in
 * onResultBundle, which either passes them back into the feature through the relays or pops this
 * controller off the router.
 */
class CheckoutController(args: Bundle) :
  BaseBindingFragment<EmptyBinding>(args),
  ControllerNavigator.ControllerResultListener,
  DialogController.DialogCallbacks {

  override val layoutId: Int = LayoutIdsMisc.checkout

  /**
   * Request code from this controller's own args. Only logRequestCode reads it; onResultBundle
   * reads its code from the result bundle instead.
   */
  val requestCode: Int = args.getInt("key.requestCode")

  val log: KLogger = LoggerFactory.logger { }

  /**
   * One set of change handlers is shared by every navigateToUri call here, so each child screen
   * moves horizontally on push and on pop.
   */
  val navigator: SimpleNavOptions = SimpleNavOptions(HorizontalChangeHandler(), HorizontalChangeHandler())

  @Inject
  lateinit var viewModel: CheckoutOrderViewModel

  /**
   * Receives the string returned by the pin screen. A BehaviorRelay replays its latest value to
   * each new subscriber.
   */
  private val dataSubject: Relay<String> = BehaviorRelay.create()

  /**
   * Carries the payment info map returned by the Google Pay screen into the feature.
   */
  private val paymentInfoSubject: Relay<Map<String, String>> = BehaviorRelay.create()

  /**
   * Signals that the unstored card screen reported a completed payment. The Unit value carries no
   * data.
   */
  private val paymentDoneSubject: Relay<Unit> = BehaviorRelay.create()

  override fun onContextAvailable(context: Context) {
    super.onContextAvailable(context)
    // Injection runs only while the view model is unset, so attaching to a context again keeps the
    // existing view model.
    if (!::viewModel.isInitialized) {
      FragmentInjector.inject(this)
    }
  }

  interface CheckoutSubcomponent : AndroidInjector<CheckoutController> {
    abstract class Builder : AndroidInjector.Factory<CheckoutController>
  }

  override fun onViewCreated(view: View, savedViewState: Bundle?) {
    super.onViewCreated(view, savedViewState)

    // The binding must exist once the view is created; the !! throws otherwise.
    val binding = this.binding!!

    // The feature reads user input from the three relays. It reports outcomes through these method
    // references, and each of them navigates to a child screen or ends the flow.
    val feature = PaymentCheckoutFeature(
      binding = binding,
      pinRelay = dataSubject,
      googlePayPaymentInfoRelay = paymentInfoSubject,
      unstoredCarPaymentDoneRelay = paymentDoneSubject,
      pinRequired = this::pinRequired,
      checkoutDone = this::checkoutDone,
      checkoutStateUnknown = this::checkoutStateUnknown,
      checkoutFailed = this::checkoutFailed,
      googlePayPaymentRequired = this::googlePayPaymentRequired,
      unstoredCardPaymentRequired = this::unstoredCardPaymentRequired
    )

    // Adding the bind result to getDisposables ties the subscription's lifetime to the disposables
    // held by the base class.
    getDisposables() += viewModel.bind(feature)
  }

  override fun createBinding(view: View): EmptyBinding {
    return EmptyBinding.bind(view)
  }

  override fun onPositiveClicked(requestCode: Int) {
    when (requestCode) {
      // 5 is the request code given to the dialog in checkoutStateUnknown. Acknowledging that
      // dialog closes it and leaves checkout.
      5 -> {
        dialogController?.dismiss()
        router.popController(this)
      }
    }
  }

  override fun onDestroy() {
    // onDestroy can run before injection has happened, so the guard avoids touching an
    // uninitialized lateinit property.
    if (::viewModel.isInitialized) {
      viewModel.clear()
    }
    super.onDestroy()
  }

  override fun onTargetController(controller: Controller) {
    log.info { logAbortFlow(controller) }
    router.popToTag("app://checkout")
    router.popController(this)
  }

  override fun onResultBundle(bundle: Bundle) {
    log.info { logDataReceived() }

    // This local shadows the requestCode property. The branch below uses the code the child
    // returned, while the log line reports the property.
    val requestCode = bundle.getInt("key.requestCode")

    log.info { logRequestCode(this) }

    when (requestCode) {
      // A returned pin goes to the feature. A null result ends checkout.
      REQUEST_CODE_TOOL_BAR -> {
        val dataReturned: String? = bundle.getString("key.dataReturned")
        if (dataReturned != null)
          dataSubject.accept(dataReturned)
        else {
          router.popController(this)
        }
      }
      // The confirmation screen has closed after a successful checkout. The target is told the
      // order was dismissed, then this controller leaves.
      REQUEST_CODE_CHECKOUT_RESULT -> {
        // Resolve the target controller as CheckoutCallbacks, logging why it could not be used
        val targetLog = LoggerFactory.logger { }
        val target = targetController
        var callbacks: CheckoutCallbacks? = null
        if (target != null) {
          if (CheckoutCallbacks::class.java.isAssignableFrom(target.javaClass)) {
            callbacks = target as CheckoutCallbacks
          } else {
            targetLog.warn { "$target does not implement interface of type=${CheckoutCallbacks::class.java}" }
          }
        }
        if (callbacks == null) {
          targetLog.info { "$this targetController was null" }
        }
        // If no usable target exists, the logs above are written and this !! then throws a
        // NullPointerException.
        val checkoutCallbacks = callbacks!!
        // The order id comes from this controller's args, not from the result bundle. It uses the
        // same lookup as OrderIdResolver.
        val orderId = args.getSerializable("key.orderId") as UUID
        checkoutCallbacks.onOrderDismissed(orderId)
        router.popController(this)
      }
      REQUEST_CODE_GOOGLE_PAY -> {
        // Cancellation wins over any payment info. Missing or non-HashMap info shows a toast but
        // keeps checkout open.
        val cancelled = bundle.getBoolean("key.operationCancelled")
        val paymentInfo = bundle.getSerializable("key.paymentInfo")
        if (cancelled) {
          router.popController(this)
        } else if (paymentInfo == null || paymentInfo !is HashMap<*, *>) {
          Toast.makeText(activity, this.applicationContext!!.getString(ResourceIds.paymentInfoMissing), Toast.LENGTH_LONG).show()
        } else {
          // This is an unchecked cast: keys and values are assumed to be strings.
          paymentInfoSubject.accept(paymentInfo as (HashMap<String, String>))
        }
      }
      REQUEST_CODE_PAY_IN_SHOP -> {
        // A completed payment emits Unit to the feature. Anything else, including a missing flag,
        // which reads as false, ends checkout.
        val done = bundle.getBoolean("key.paymentDone")
        if (done) {
          paymentDoneSubject.accept(Unit)
        } else {
          router.popController(this)
        }
      }
      else -> router.popController(this)
    }
  }

  /**
   * The cast throws if the controller's args hold no UUID under key.orderId.
   */
  object OrderIdResolver {
    fun getOrderId(controller: CheckoutController): UUID =
      controller.args.getSerializable("key.orderId") as UUID
  }

  /**
   * Sends the amount and currency to the Google Pay screen. Its answer returns to onResultBundle
   * under REQUEST_CODE_GOOGLE_PAY.
   */
  private fun googlePayPaymentRequired(paymentAmount: Long, paymentCurrency: String) {
    val data = Bundle()
    data.putLong("key.paymentAmount", paymentAmount)
    data.putString("key.paymentCurrency", paymentCurrency)
    val value = Uri.parse("app://payment/googlepay")

    // view!! throws if the view is gone. If findController returns null, no navigation happens.
    this.view!!.findController()?.navigateToUri(
      value,
      data,
      navigator,
      ControllerNavigator.ResultDestination(
        this,
        REQUEST_CODE_GOOGLE_PAY,
        null
      )
    )
  }

  /**
   * Opens the pin screen with an empty bundle. Its result returns under REQUEST_CODE_TOOL_BAR.
   */
  private fun pinRequired() {
    val value = Uri.parse("app://toolbarclosepin")

    this.view!!.findController()?.navigateToUri(
      value,
      Bundle(),
      navigator,
      ControllerNavigator.ResultDestination(
        this,
        REQUEST_CODE_TOOL_BAR,
        null
      )
    )
  }

  private fun unstoredCardPaymentRequired(cardRegistrationInfo: CardRegistrationInfo) {
    val data = Bundle()
    // The card registration info is wrapped in a Parcelable so it can travel in the Bundle. The
    // result returns under REQUEST_CODE_PAY_IN_SHOP.
    val parcelable = ParcelableCardRegistrationInfo(cardRegistrationInfo)
    data.putParcelable("key.cardRegistration", parcelable)
    val value = Uri.parse("app://payment/unstoredcard")

    this.view!!.findController()?.navigateToUri(
      value,
      data,
      navigator,
      ControllerNavigator.ResultDestination(
        this,
        REQUEST_CODE_PAY_IN_SHOP,
        null
      )
    )

  }

  /**
   * Both order kinds build the same header from the top-up amount and the resulting balance. The
   * confirmation screen then reports its closing as REQUEST_CODE_CHECKOUT_RESULT.
   */
  private fun checkoutDone(order: TopUpOrder) {
    log.info { logCheckoutDone(order) }
    val buildString = when (order) {
      is TopUpOrder.TopUpWalletOrder -> {
        val curr = formatCurrency(order.amount.amount, order.amount.currency, true, true)
        // The new total is the credit held when the order was created plus the top-up. For
        // example, credit 1000 plus amount 500 formats 1500, both in the order's currency.
        val newTotal = formatCurrency(
          order.creditWhenCreatingOrder + order.amount.amount,
          order.amount.currency,
          true,
          true
        )
        resources!!.getString(ResourceIds.topUpConfirmationHeader, curr, newTotal)
      }
      is TopUpOrder.TopUpCreditsAccountOrder -> {
        val curr = formatCurrency(order.amount.amount, order.amount.currency, true, true)
        val newTotal = formatCurrency(
          order.creditWhenCreatingOrder + order.amount.amount,
          order.amount.currency,
          true,
          true
        )
        resources!!.getString(ResourceIds.topUpConfirmationHeader, curr, newTotal)
      }
    }

    val data = Bundle()
    data.putInt("key.headerDrawable", AppDrawables.confirmationHeader)
    data.putString("key.Header", buildString)
    data.putString("key.Next", resourcesOrThrow.getString(ResourceIds.confirmationNext))

    this.view!!.findController()?.navigateToUri(
      Uri.parse("app://checkout/confirmation"),
      data,
      navigator,
      ControllerNavigator.ResultDestination(this, REQUEST_CODE_CHECKOUT_RESULT, null)
    )
  }

  /**
   * Maps the error to a message resource, reports it with the order id to the target controller,
   * then leaves checkout.
   */
  private fun checkoutFailed(effect: CheckoutState2.CheckoutError) {
    log.info { logCheckoutFailed(effect) }

    val id = args.getSerializable("key.orderId") as UUID

    val resId = when (effect) {
      CheckoutState2.CheckoutError.GenericError -> ResourceIds.checkoutGenericError
      is CheckoutState2.CheckoutError.OrderStateFailed -> {
        // Falls back to the generic message when the order state details yield no resource.
        effect.orderStateDetails.resIdForErrorInfo() ?: ResourceIds.checkoutGenericError
      }
      CheckoutState2.CheckoutError.MaxFailedPaymentsLimitReached -> ResourceIds.maxFailedPaymentsReached
      CheckoutState2.CheckoutError.MaxRegisterCardFailedLimitReached -> ResourceIds.maxRegisterCardFailedReached
    }

    // Resolve the target controller as CheckoutCallbacks, logging why it could not be used
    val targetLog = LoggerFactory.logger { }
    val target = targetController
    var callbacks: CheckoutCallbacks? = null
    if (target != null) {
      if (CheckoutCallbacks::class.java.isAssignableFrom(target.javaClass)) {
        callbacks = target as CheckoutCallbacks
      } else {
        targetLog.warn { "$target does not implement interface of type=${CheckoutCallbacks::class.java}" }
      }
    }
    if (callbacks == null) {
      targetLog.info { "$this targetController was null" }
    }
    // Throws when no CheckoutCallbacks target was found. The message is null when the controller
    // has no activity.
    callbacks!!.onError(id, activity?.getString(resId))
    router.popController(this)
  }

  private fun checkoutStateUnknown() {
    log.info { logCheckoutStateUnknown() }

    // Request code 5 ties this dialog's positive click to onPositiveClicked. The dialog is stored
    // so that handler can dismiss it.
    dialogController = DialogController.FACTORY.createPositiveWithTarget(
      this,
      5,
      ResourceIds.checkoutStateUnknownTitle,
      ResourceIds.checkoutStateUnknownMessage,
      ResourceIds.checkoutStateUnknownButton,
      false
    )

    dialogController!!.show(router)
  }

  /**
   * Reference to the [DialogController] we have shown, so that it can be dismissed
   * when its positive button is clicked.
   */
  private var dialogController: DialogController? = null

  private fun logAbortFlow(childController: Controller): String {
    return "abortFlow: controller: $childController"
  }

  private fun logCheckoutDone(order: TopUpOrder): String {
    return "checkoutDone: order: $order"
  }

  private fun logCheckoutFailed(effect: CheckoutState2.CheckoutError): String {
    return "checkoutFailed: effect: $effect"
  }

  private fun logCheckoutStateUnknown(): String {
    return "checkoutStateUnknown"
  }

  companion object {
    /**
     * Request codes mark which child screen a result came from. Only REQUEST_CODE_CHECKOUT_RESULT
     * is public, and the dialog uses the separate literal 5.
     */
    const val REQUEST_CODE_CHECKOUT_RESULT = 2

    private const val REQUEST_CODE_TOOL_BAR = 1

    private const val REQUEST_CODE_PAY_IN_SHOP = 4
    private const val REQUEST_CODE_GOOGLE_PAY = 3
  }

  private fun logDataReceived(): String {
    return "onDataReceived"
  }

  /**
   * Logs the requestCode property read from args, not the code inside the result bundle.
   */
  private fun logRequestCode(controller: CheckoutController): String {
    return "request code: ${controller.requestCode}"
  }

}
