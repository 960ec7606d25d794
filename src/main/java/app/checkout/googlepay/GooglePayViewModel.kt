/*
 * Turns Google Pay availability and the view's stream of payment tokens into checkout states, and
 * pushes them to the view as UI models. Binding starts an availability check on the IO scheduler
 * and maps the readiness to an unknown, unavailable or amount-ready state. That stream is merged
 * with the states built from each token result. A token is parsed, and its signature and signed
 * message plus billing fields are gathered into a map. For payment-only checkouts the map is
 * returned directly; otherwise it is attached to the view's order request and sent to the order
 * repository, whose result or error becomes a success or failure state.
 */
package app.checkout.googlepay

import app.checkout.googlepay.GooglePayUiModel.GooglePayState
import app.model.Money
import app.mvp.ViewPresenter
import app.order.PlaceOrder
import app.res3.GooglePayApi
import app.res3.GooglePayReadiness
import app.res3.billingInfoToMap
import app.mvi.applyUi
import app.order2.OrderRepository
import app.order2.PlaceOrderException as PlaceOrderError
import io.reactivex.Observable
import io.reactivex.Observable.just
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.json.JSONException
import org.json.JSONObject
import retry2.Result
import java.io.IOException
import java.util.Currency
import java.util.HashMap

internal class GooglePayViewModel(
    private val ordersService: OrderRepository,
    private val googlePayService: GooglePayApi
) : ViewPresenter<GooglePayUiModel, GooglePayView>() {

    /**
     * Holds no teardown; the work started by bindView lives in the Disposable it returns.
     */
    fun onDetach() {}

    /**
     * Collects the binding's subscription in one CompositeDisposable, so disposing it stops the
     * availability check, token handling and UI updates together.
     */
    override fun bindView(view: GooglePayView): Disposable = CompositeDisposable().apply {
        // The availability call becomes an Observable so it can be merged with the token stream;
        // subscribeOn moves the check off the caller's thread.
        val googlePayAvailability = googlePayService.isGooglePayAvailable()
            .subscribeOn(Schedulers.io())
            .toObservable()

        val availabilityStates = googlePayAvailability.flatMap { onGooglePayAvailability(view, it) }

        // flatMap lets several token results be in flight at once, and their states arrive in
        // completion order; the view model passes itself because the companion functions cannot
        // reach ordersService otherwise.
        val paymentStates = view.paymentTokenResults.flatMap { onGooglePaySuccess(view, this@GooglePayViewModel, it) }

        // Merge interleaves both streams, so states appear in the order they are produced rather
        // than availability first.
        val states = Observable.merge<GooglePayState>(availabilityStates, paymentStates)
        val models = states.map(::GooglePayUiModel)

        // The models go through applyUi with the view's disposer, and the resulting subscription
        // is added so that disposing the binding cancels it.
        add(models.applyUi(view.disposer))
    }

    /**
     * Pairs a total and an ISO currency code with an optional error state; when errorState is set,
     * toOrderState returns it instead of building a Money.
     */
    private data class GooglePayOrder(
        val total: Long,
        val currency: String,
        val errorState: GooglePayState? = null
    )

    companion object {

        /**
         * Only IOException and its subclasses map to the network error; any other throwable
         * becomes the generic error.
         */
        private fun errorToState(throwable: Throwable) = when (throwable) {
            is IOException -> GooglePayState.CheckoutErrorNetwork
            else -> GooglePayState.CheckoutErrorGeneric
        }

        private fun toOrderState(googlePayOrder: GooglePayOrder): GooglePayState {
            logger.debug { googlePayOrderMessage(googlePayOrder) }

            // An error state takes precedence, so no currency lookup is attempted for it.
            if (googlePayOrder.errorState != null) {
                return googlePayOrder.errorState
            }

            // Currency.getInstance throws IllegalArgumentException for an unknown code, which
            // inside map reaches the stream as an error; for example, total 1999 with "USD" yields
            // GooglePayDataReady(Money(1999, USD)).
            val currency = Currency.getInstance(googlePayOrder.currency)
            val money = Money(googlePayOrder.total, currency)

            return GooglePayState.GooglePayDataReady(money)
        }

        private fun googlePayOrderMessage(googlePayOrder: GooglePayOrder) =
            "GooglePayViewModel googlePayDataReadyStream googlePayOrder=$googlePayOrder"

        private fun toCheckoutState(
            view: GooglePayView,
            orderRequest: PlaceOrder,
            result: Result<*>
        ): GooglePayState {
            @Suppress("IMPLICIT_CAST_TO_ANY")
            return when (result) {
                is Result.Success -> {
                    // The success payload is ignored; the state reports the view's order id and
                    // the request that was sent, including its payment attributes.
                    GooglePayState.CheckoutSuccess(view.orderId, orderRequest)
                }
                is Result.Failure -> {
                    // Only PlaceOrderError failures keep their exception for the UI; any other
                    // failure collapses to the generic error.
                    val exception = result.exception
                    when (exception) {
                        is PlaceOrderError -> GooglePayState.CheckoutPlaceOrderError(exception)
                        else -> GooglePayState.CheckoutErrorGeneric
                    }
                }
            }
        }

        /**
         * Maps each readiness value to exactly one state; only Ready reads the view's total and
         * currency, at the moment availability arrives.
         */
        private fun onGooglePayAvailability(
            view: GooglePayView,
            googlePayAvailability: GooglePayReadiness
        ): Observable<GooglePayState> = when (googlePayAvailability) {
            GooglePayReadiness.Unknown -> just(GooglePayState.GooglePayAvailabilityStateUnknown)
            GooglePayReadiness.Ready ->
                just(GooglePayOrder(view.orderTotal, view.currencyCode)).map(::toOrderState)
            GooglePayReadiness.NotReady -> just(GooglePayState.GooglePayUnavailable)
        }

        private fun onGooglePaySuccess(
            view: GooglePayView,
            presenter: GooglePayViewModel,
            paymentResult: GooglePayApi.PaymentResult.Success
        ): Observable<GooglePayState> {
            // A token that is not valid JSON is logged and turned into the token-not-found state
            // instead of failing the stream.
            val tokenJson = try {
                JSONObject(paymentResult.token)
            } catch (jsonException: JSONException) {
                logger.error(jsonException) { "Could not parse Google Pay token json into an object" }
                null
            }

            @Suppress("FoldInitializerAndIfToElvis")
            if (tokenJson == null) {
                return just(GooglePayState.GooglePayDataTokenNotFound)
            }

            logger.debug { tokenJsonMessage() }

            val paymentInfo = HashMap<String, String>()
            // getString throws JSONException when signature or signedMessage is absent, and that
            // exception is not caught in this method.
            paymentInfo["signature"] = tokenJson.getString("signature")
            paymentInfo["data"] = tokenJson.getString("signedMessage")
            // Billing entries are added after signature and data, so a billing key of the same
            // name replaces them; the raw token is put last and overrides any "token" entry.
            paymentInfo.putAll(paymentResult.billingInfo.billingInfoToMap())
            paymentInfo["token"] = paymentResult.token

            // Payment-only checkouts stop here with the collected map and place no order.
            if (view.isPaymentOnly) {
                return just(GooglePayState.CheckoutSuccessWithPaymentOnly(paymentInfo))
            }

            // copy keeps the rest of the view's order request and replaces only its payment
            // attributes.
            val orderRequest = view.orderRequest.copy(paymentAttributes = paymentInfo)

            val summary = presenter.ordersService.payOrder(
                orderId = view.orderId,
                placeOrder = orderRequest.toRequest()
            )

            // onErrorReturn turns an error thrown by payOrder into a network or generic state, so
            // the outer token stream keeps running; Result.Failure values are mapped by
            // toCheckoutState instead.
            return summary
                .map { result ->
                    toCheckoutState(view, orderRequest, result)
                }
                .onErrorReturn { throwable ->
                    errorToState(throwable)
                }.toObservable()
        }

        // The payment token is a credential, so only its arrival is logged.
        private fun tokenJsonMessage() =
            "GooglePayViewModel onGooglePaySuccessStream tokenJson received"
    }
}
