/*
 * Wraps the top-up HTTP API for the wallet and order checkout flows: it loads the top-up
 * configuration, checks out top-ups with a stored card or Google Pay, and starts unstored-card
 * registrations. Each call builds a price and payment-method DTO from the domain arguments, runs
 * the API call on the io scheduler, and maps the response into the result type that call returns.
 * Error handling follows one pattern throughout. A response flagged as an ssg HTTP error is
 * resolved through findByCode into a specific exception or error object, and any other
 * unsuccessful response becomes a generic failure carrying the raw HTTP message. The repository
 * keeps no state beyond the injected api.
 */
package app.topup

import app.error.codes.ErrorCode.ACCOUNT_INVALID_PASSWORD
import app.error.codes.ErrorCode.ORDER_FAILED_ALREADY_CHECKED_OUT
import app.error.codes.ErrorCode.ORDER_FAILED_FAILED_PAYMENTS_LIMIT_REACHED
import app.error.codes.ErrorCode.ORDER_FAILED_INELIGIBLE_PRODUCTS
import app.error.codes.ErrorCode.ORDER_FAILED_UNSTORED_CARD_FAILED_PAYMENTS_LIMIT_REACHED
import app.error.codes.findByCode
import app.model.CardRegistrationInfo
import app.payment3.toRequest
import com.velrilia.app.base.utils.entity.Content
import com.velrilia.app.base.utils.entity.PriceDTO
import com.velrilia.mobility.app.topup.data.api.dto.PaymentMethodDTO
import com.velrilia.mobility.app.topup.data.api.dto.TopUpBodyDTO
import com.velrilia.mobility.app.topup.data.api.dto.TopUpConfDTO
import com.velrilia.mobility.app.topup.data.api.dto.TopUpWalletBodyDTO
import com.velrilia.mobility.app.topup.data.api.dto.toPaymentMethodDto
import com.velrilia.mobility.app.topup.data.api.dto.toPriceConfig
import com.velrilia.mobility.app.topup.exceptions.InvalidPasswordException
import com.velrilia.mobility.app.topup.exceptions.MaxFailedPaymentsLimitReachedException
import com.velrilia.mobility.app.topup.exceptions.MaxRegisterCardFailedLimitReachedException
import com.velrilia.mobility.app.topup.exceptions.OrderAlreadyCheckedOutException
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import retry2.Result
import topup.Failure
import topup.IneligibleProductsError
import topup.LoadError
import topup.LoadState
import topup.OrderCheckedOutError
import topup.OrderMoney
import topup.OrderPaymentMethod
import topup.PaymentsLimitError
import topup.TopUpConf
import topup.api.TopUpApi
import topup.api.toAttributes

/**
 * Implements TopUpService. Every method returns a cold Single, so no request is sent until a
 * caller subscribes.
 */
class TopUpRepository(private val api: TopUpApi) : TopUpService {

    // Converts the loaded top-up configuration DTO into the domain configuration, passing failures through.
    class ConfigResultMapper : (Result<Content<TopUpConfDTO>>) -> Result<TopUpConf> {
        /**
         * A success is replaced by the domain config built with toPriceConfig(). A failure is
         * re-wrapped with the same exception, because only the Result's type parameter changes.
         */
        override fun invoke(result: Result<Content<TopUpConfDTO>>): Result<TopUpConf> {
            return when (result) {
                is Result.Success -> Result.Success(
                    result.value.content.toPriceConfig()
                )
                is Result.Failure -> Result.Failure(result.exception)
            }
        }
    }

    /**
     * mapToResults turns the wallet-info Single into a Result<Content<TopUpConfDTO>>, which
     * ConfigResultMapper then narrows to the content's price config.
     */
    override fun fetchStatus(): Single<Result<TopUpConf>> {
        return api.getWalletInfo()
            .subscribeOn(Schedulers.io())
            .mapToResults()
            .map(ConfigResultMapper())
    }

    /**
     * Checks out a wallet top-up with a stored card. The optional pin is forwarded unchanged in
     * the wallet body.
     */
    override fun payWithCard(
        orderToken: Long,
        pin: String?,
        amount: OrderMoney,
        card: OrderPaymentMethod.CreditCard,
        walletId: Long
    ): Single<topup.Result> {
        IoScopes.scope.debug { "Topping up wallet for order $orderToken with payment method $card" }
        // The price uses the order's currency and amount, with the third PriceDTO field left null.
        // The other methods here build the price the same way.
        val priceDTO = PriceDTO(amount.currency, amount.amount, null)
        val paymentMethodDTO = card.toPaymentMethodDto()
        return api.checkoutTopUpWallet(
            orderToken, TopUpWalletBodyDTO(
                priceDTO, paymentMethodDTO, pin,
                walletId
            )
        )
            .subscribeOn(Schedulers.io())
            .map { response ->
                when {
                    // The ssg error check comes before the status check, so a flagged response is
                    // classified by its error code even if the HTTP status alone would also mark
                    // it as failed.
                    response.isSsgHttpError -> {
                        // The non-null assertion relies on isSsgHttpError implying that
                        // httpError() is present. If it is absent, the map throws and the Single
                        // errors instead of emitting a Failure.
                        val error = response.httpError()!!
                        // An invalid password becomes a Failure wrapping InvalidPasswordException.
                        // An already checked-out order becomes the OrderCheckedOutError object
                        // rather than a Failure. Any other code, including one findByCode cannot
                        // match, falls back to the response's HTTP message.
                        when (findByCode(error.errorCode())) {
                            ACCOUNT_INVALID_PASSWORD -> Failure(InvalidPasswordException())
                            ORDER_FAILED_ALREADY_CHECKED_OUT -> OrderCheckedOutError
                            else -> Failure(RuntimeException(response.response().message()))
                        }
                    }
                    // Covers non-2xx responses that carry no ssg error body, for example a plain
                    // 502. These can only produce a generic RuntimeException.
                    !response.response().isSuccessful() -> Failure(RuntimeException(response.response().message()))
                    else -> topup.Result.Success
                }
            }
    }

    /**
     * The Google Pay counterpart of payWithCard, with the same response mapping but no pin.
     */
    override fun payWithGooglePay(
        orderToken: Long,
        amount: OrderMoney,
        googlePay: OrderPaymentMethod.GooglePay,
        walletId: Long
    ): Single<topup.Result> {
        IoScopes.scope.debug { "Topping up wallet for order $orderToken with payment method $googlePay" }
        val priceDTO =
            PriceDTO(amount.currency, amount.amount, null)
        // The DTO from toPaymentMethodDto is copied with its attributes replaced by the Google Pay
        // payment info, so the server receives the payment data in that field.
        val paymentMethodDTO = googlePay.toPaymentMethodDto()
            .copy(attributes = googlePay.googlePayPaymentInfo.toAttributes())
        // walletId is passed by name because pin is skipped, leaving pin to the constructor's
        // default.
        return api.checkoutTopUpWallet(orderToken, TopUpWalletBodyDTO(priceDTO, paymentMethodDTO, walletId = walletId))
            .subscribeOn(Schedulers.io())
            .map { response ->
                when {
                    response.isSsgHttpError -> {
                        val error = response.httpError()!!
                        when (findByCode(error.errorCode())) {
                            ACCOUNT_INVALID_PASSWORD -> Failure(InvalidPasswordException())
                            ORDER_FAILED_ALREADY_CHECKED_OUT -> OrderCheckedOutError
                            else -> Failure(RuntimeException(response.response().message()))
                        }
                    }
                    !response.response().isSuccessful() -> Failure(RuntimeException(response.response().message()))
                    else -> topup.Result.Success
                }
            }
    }

    /**
     * Starts an unstored-card checkout for an order. On success it yields the card registration
     * info the client needs to continue.
     */
    override fun validateOrder(
        orderToken: Long,
        amount: OrderMoney
    ): Single<Result<CardRegistrationInfo>> {
        val priceDTO = PriceDTO(amount.currency, amount.amount, null)
        // Typed only as PAYMENT_CARD with a null second argument, since no stored card is chosen
        // in this flow.
        val paymentMethodDTO =
            PaymentMethodDTO(
                PaymentMethodDTO.PaymentType.PAYMENT_CARD, null
            )
        return api.checkoutTopUpCardRegistration(orderToken, TopUpBodyDTO(priceDTO, paymentMethodDTO))
            .subscribeOn(Schedulers.io())
            .map { response ->
                if (!response.isSsgHttpError && response.response().isSuccessful()) {
                    // Assumes a successful response always has a body; a null body makes the map
                    // throw. toRequest converts that body into CardRegistrationInfo.
                    Result.Success(response.response().body()!!.toRequest())
                } else {
                    // httpError() may be null here, because this branch also handles non-ssg
                    // failures. In that case errorCode is null and the else branch is taken.
                    val error = response.httpError()
                    val errorCode = error?.let { findByCode(it.errorCode()) }
                    // Two limit codes get dedicated exceptions. For any other case, the generic
                    // Exception takes httpError()'s message, which is null when the failure
                    // carried no ssg error.
                    when (errorCode) {
                        ORDER_FAILED_UNSTORED_CARD_FAILED_PAYMENTS_LIMIT_REACHED ->
                            Result.Failure(
                                MaxRegisterCardFailedLimitReachedException()
                            )
                        ORDER_FAILED_FAILED_PAYMENTS_LIMIT_REACHED ->
                            Result.Failure(
                                MaxFailedPaymentsLimitReachedException()
                            )
                        else -> Result.Failure(Exception(response.httpError()?.message()))
                    }
                }
            }
    }

    /**
     * Confirms a card payment through checkoutTopUp rather than the wallet endpoint, and reports
     * the outcome as Result<Unit> instead of topup.Result.
     */
    override fun confirmCardPayment(
        orderToken: Long,
        pin: String?,
        amount: OrderMoney,
        card: OrderPaymentMethod.CreditCard
    ): Single<Result<Unit>> {
        val priceDTO = PriceDTO(amount.currency, amount.amount, null)
        val paymentMethodDTO = card.toPaymentMethodDto()
        return api.checkoutTopUp(
            orderToken,
            TopUpBodyDTO(priceDTO, paymentMethodDTO, pin)
        )
            .subscribeOn(Schedulers.io())
            .map { response ->
                when {
                    response.isSsgHttpError -> {
                        val error = response.httpError()!!
                        when (findByCode(error.errorCode())) {
                            ACCOUNT_INVALID_PASSWORD ->
                                Result.Failure(
                                    InvalidPasswordException()
                                )
                            // Unlike payWithCard, an already checked-out order is reported as a
                            // Failure holding OrderAlreadyCheckedOutException, because
                            // Result<Unit> has no dedicated error object.
                            ORDER_FAILED_ALREADY_CHECKED_OUT ->
                                Result.Failure(
                                    OrderAlreadyCheckedOutException()
                                )
                            else -> Result.Failure(RuntimeException(response.response().message()))
                        }
                    }
                    !response.response().isSuccessful() -> {
                        Result.Failure(RuntimeException(response.response().message()))
                    }
                    else -> {
                        Result.Success(Unit)
                    }
                }
            }
    }

    /**
     * The Google Pay counterpart of confirmCardPayment. It attaches the payment info as
     * attributes, and no pin is sent.
     */
    override fun confirmGooglePayment(
        orderToken: Long,
        amount: OrderMoney,
        googlePay: OrderPaymentMethod.GooglePay
    ): Single<Result<Unit>> {
        val priceDTO = PriceDTO(amount.currency, amount.amount, null)
        val paymentMethodDTO = googlePay.toPaymentMethodDto()
            .copy(attributes = googlePay.googlePayPaymentInfo.toAttributes())
        return api.checkoutTopUp(
            orderToken,
            TopUpBodyDTO(priceDTO, paymentMethodDTO)
        )
            .subscribeOn(Schedulers.io())
            .map { response ->
                when {
                    response.isSsgHttpError -> {
                        val error = response.httpError()!!
                        // Only the checked-out code gets its own exception here.
                        // ACCOUNT_INVALID_PASSWORD and every other code become a plain Exception
                        // carrying the HTTP message.
                        when (findByCode(error.errorCode())) {
                            ORDER_FAILED_ALREADY_CHECKED_OUT ->
                                Result.Failure(
                                    OrderAlreadyCheckedOutException()
                                )
                            else -> Result.Failure(Exception(response.response().message()))
                        }
                    }
                    !response.response().isSuccessful() -> {
                        Result.Failure(Exception(response.response().message()))
                    }
                    else -> {
                        Result.Success(Unit)
                    }
                }
            }
    }

    /**
     * Starts a wallet top-up paid with an unstored card, returning a LoadState so callers can tell
     * a loaded registration apart from the specific limit and eligibility errors.
     */
    override fun startWalletPayment(
        orderToken: Long,
        amount: OrderMoney,
        walletId: Long
    ): Single<LoadState> {
        IoScopes.scope.debug { "Topping up wallet for order $orderToken with payment method unstored card." }
        val priceDTO = PriceDTO(amount.currency, amount.amount, null)
        val paymentMethodDTO = PaymentMethodDTO(
            PaymentMethodDTO.PaymentType.PAYMENT_CARD, null
        )
        // walletId is passed by name because pin is omitted in this flow.
        return api.checkoutTopUpWalletRegistration(orderToken, TopUpWalletBodyDTO(priceDTO, paymentMethodDTO, walletId = walletId))
            .subscribeOn(Schedulers.io())
            .map { response ->
                if (!response.isSsgHttpError && response.response().isSuccessful()) {
                    // As in validateOrder, the success body is asserted non-null and converted
                    // with toRequest, then wrapped as Loaded.
                    LoadState.Loaded(response.response().body()!!.toRequest())
                } else {
                    val error = response.httpError()
                    val errorCode = error?.let { findByCode(it.errorCode()) }
                    // A null errorCode (no ssg error) goes to the else branch. The unstored-card
                    // limit stays an exception inside LoadError, while the failed-payments limit
                    // and ineligible products map to their error objects. Anything else becomes a
                    // LoadError with the HTTP message.
                    when (errorCode) {
                        ORDER_FAILED_UNSTORED_CARD_FAILED_PAYMENTS_LIMIT_REACHED ->
                            LoadError(MaxRegisterCardFailedLimitReachedException())
                        ORDER_FAILED_FAILED_PAYMENTS_LIMIT_REACHED ->
                            PaymentsLimitError
                        ORDER_FAILED_INELIGIBLE_PRODUCTS ->
                            IneligibleProductsError
                        else -> LoadError(RuntimeException(response.response().message()))
                    }
                }
            }
    }

    companion object
}
