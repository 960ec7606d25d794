/*
 * Runs the unstored-card checkout step. Whenever a Created state appears on the base class's state
 * stream, it retries payment for that order and turns the outcome into the next CheckoutState
 * under the same instance id. Success leads to PollingInProgress, while a failure goes through
 * toErrorState, which picks a state by error reason and builds it with PlaceOrderParams. The
 * results are merged back with the original states and a settled-content stream, then replayed so
 * each subscriber sees the latest state.
 */
package checkout.order

import app.checkout2.Cart as ShoppingCart
import app.payment3.ItemCounts
import app.time.DeviceClocks as TimingConfig
import app.dialog.errorDialogData
import app.error.createErrorDialog
import app.order.PlaceOrder
import app.order2.OrderRepository
import app.order2.PlaceOrderError
import app.order2.PlaceOrderException
import app.resources.ResourceIds
import retry2.Result
import app.ticket.TicketsService
import com.squareup.moshi.Moshi
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import java.io.IOException
import offline.PaymentMethodsRepository
import push.PushMessageSource
import timber.log.Timber

class CheckoutOrderPresenter(
  ordersService: OrderRepository,
  shoppingCart: ShoppingCart,
  paymentMethodService: PaymentMethodsRepository,
  deviceClocks: TimingConfig,
  ticketsService: TicketsService,
  mobilityPush: PushMessageSource,
  moshi: Moshi
) : CheckoutOrderBaseViewModel<CheckoutUnstoredCardViewModelContract>(
  shoppingCart,
  ordersService,
  paymentMethodService,
  deviceClocks,
  ticketsService,
  mobilityPush,
  moshi
) {

  /**
   * This subclass adds no view-scoped subscriptions and returns Unit.
   */
  override fun bindViewScope(
    viewScopedDisposable: CompositeDisposable,
    uiView: CheckoutUnstoredCardViewModelContract
  ) = Unit

  init {
    // The place-order pipeline below captures this first value, not the merged stream assigned
    // later, so the states it emits are never fed back into its own Created filter.
    stateStream = createStateStream()
    // The !! and the casts require every Created state to carry a placeOrder; otherwise the stream
    // ends with a NullPointerException. switchMap drops a pending retryPayment call when a newer
    // Created state arrives, so only the latest attempt becomes a state. publish().autoConnect()
    // shares one upstream between the merge and the settled-content stream, so one Created state
    // triggers one retryPayment call, not two.
    val placeOrderStream = stateStream
      .filter { it.state is CheckoutState.Created }
      .map { (instanceId, placeOrder) ->
        InstanceStateCreated(instanceId, placeOrder as CheckoutState.Created)
      }
      .map { (instanceId, placeOrder) ->
        PlaceOrderRequest(
          instanceId,
          PlaceOrderData(
            placeOrder = (placeOrder as CheckoutState.Created).placeOrder!!,
            orderId = (placeOrder as CheckoutState.Created).orderId
          )
        )
      }
      .switchMap { allData ->
        ordersService.retryPayment(
          allData.allDataToPlaceOrder!!.orderId,
          allData.allDataToPlaceOrder.placeOrder.toRequest()
        )
          .toObservable()
          .map { result ->
            when (result) {
              is Result.Success -> InstanceStateCreated(
                allData.instanceId,
                CheckoutState.PollingInProgress(
                  allData.allDataToPlaceOrder.orderId,
                  allData.allDataToPlaceOrder.placeOrder
                )
              )
              is Result.Failure -> toErrorState(result, allData, allData.allDataToPlaceOrder)
            }
          }
      }
      .doOnNext { placeOrder ->
        Timber.d("placeOrderStream out: %s", placeOrder)
      }
      .doOnSubscribe { disposable ->
        Timber.d("placeOrderStream onSubscribe: %s", disposable)
      }
      .publish()
      .autoConnect()

    // Emits Empty under the initial instance id first, then merges original states, payment
    // results and settled-content states. replay(1).autoConnect() subscribes upstream once, at the
    // first subscriber, and hands each later subscriber the latest state. The log in doOnNext sits
    // after the replay, so it runs once per subscriber for each emission.
    stateStream = Observable.merge(
      stateStream,
      placeOrderStream,
      createOrderContentSettledStream(placeOrderStream)
    )
      .startWith(InstanceState(initialInstanceId, CheckoutState.Empty()))
      .replay(1)
      .autoConnect()
      .doOnNext { state ->
        Timber.d("stateStream out: %s", state)
      }
  }

  /**
   * Turns a failed retryPayment into the next state for the same instance id. For example, a
   * PlaceOrderException with reason MaxAllowedTicketsLimitReached becomes Declined, carrying the
   * dialog's completedCount and count. Any other exception ends in FailedWithMessage with a built
   * error dialog.
   */
  fun toErrorState(
    result: Result.Failure<Unit>,
    allData: PlaceOrderRequest,
    allDataToPlaceOrder: PlaceOrderData
  ): InstanceStateCreated {
    val data = PlaceOrderParams(
      allDataToPlaceOrder.orderId,
      allDataToPlaceOrder.placeOrder
    )
    return when (val exception = result.exception) {
      is PlaceOrderException -> {
        // Built before the reason is checked, so it is created even for reasons that ignore it,
        // such as Aborted.
        val dialogData = exception.createErrorDialog()
        // The when is the returned value, so it must cover every reason, and any new
        // PlaceOrderError needs a branch here.
        when (exception.reason) {
          // Password errors move on to Processing with the same order instead of ending in a
          // failure state.
          PlaceOrderError.InvalidPassword,
          PlaceOrderError.InvalidPasswordTooManyFailedAttempts -> data.toPaidState()
          PlaceOrderError.OrderDeprecatedOrIneligible -> data.toErrorAlert(dialogData)
          PlaceOrderError.MaxAllowedTicketsLimitReached -> data.toFailedState(dialogData)
          // Aborted goes back to Idle and drops the order id and placeOrder.
          PlaceOrderError.Aborted -> data.toRetryState()
          PlaceOrderError.InvalidPaymentCard,
          PlaceOrderError.OrderContainsMultipleProviders,
          PlaceOrderError.MaxFailedPaymentsLimitReached,
          PlaceOrderError.MaxUnstoredCardFailedPaymentsLimitReached,
          PlaceOrderError.OrderContainsTooManyPromoCodes,
          is PlaceOrderError.UnexpectedError -> data.toDialogState(dialogData)

          // Each promo-code problem leads to RetryRequired, which keeps the order and the dialog
          // counts.
          PlaceOrderError.UnknownPromoCode,
          PlaceOrderError.PromoCodeExhausted,
          PlaceOrderError.PromoCodeSharedUsesPoolExhausted,
          PlaceOrderError.ExpiredPromotion,
          PlaceOrderError.InactivePromotion,
          PlaceOrderError.DiscardedPromoCode,
          PlaceOrderError.OrderItemQuantityTooLowForPromoCode,
          PlaceOrderError.PromoCodeNotApplicableForUserAccount -> data.toCancelState(dialogData)
        }
      }
      else -> {
        // Checks the same exception as the outer when. The network message appears only for
        // IOException and its subclasses, and every other failure gets the generic message.
        if (result.exception is IOException) {
          data.toDialogState(
            errorDialogData {
              title(ResourceIds.orderErrorTitle)
              message(ResourceIds.orderNetworkErrorMessage)
            }
          )
        } else {
          data.toDialogState(
            errorDialogData {
              title(ResourceIds.orderErrorTitle)
              message(ResourceIds.orderGenericErrorMessage)
            }
          )
        }
      }
    }
      .let { InstanceStateCreated(allData.instanceId, it) }
  }

  /**
   * Carries the failed attempt's order id and placeOrder into whichever CheckoutState the error
   * calls for. Each builder that takes ItemCounts copies its completedCount and count into the new
   * state.
   */
  class PlaceOrderParams(private val orderId: Long, private val placeOrder: PlaceOrder) {
    fun toRetryState(): CheckoutState.Idle {
      return CheckoutState.Idle()
    }

    fun toErrorAlert(errorDialogData: ItemCounts): CheckoutState.Ineligible {
      return CheckoutState.Ineligible(
        orderId,
        placeOrder,
        errorDialogData.completedCount(),
        errorDialogData.count()
      )
    }

    fun toDialogState(errorDialogData: ItemCounts): CheckoutState.FailedWithMessage {
      return CheckoutState.FailedWithMessage(
        orderId,
        placeOrder,
        errorDialogData.completedCount(),
        errorDialogData.count()
      )
    }

    fun toPaidState(): CheckoutState.Processing {
      return CheckoutState.Processing(orderId, placeOrder)
    }

    fun toFailedState(errorDialogData: ItemCounts): CheckoutState.Declined {
      return CheckoutState.Declined(
        orderId,
        placeOrder,
        errorDialogData.completedCount(),
        errorDialogData.count()
      )
    }

    fun toCancelState(errorDialogData: ItemCounts): CheckoutState.RetryRequired {
      return CheckoutState.RetryRequired(
        orderId,
        placeOrder,
        errorDialogData.completedCount(),
        errorDialogData.count()
      )
    }
  }
}
