/*
 * Implements the order repository on top of a remote OrderApi and a local SQL-backed cache of
 * order overviews. Most methods subscribe an API call on the io scheduler and wrap it in a Result
 * via resultSingle or resultObservable. They then map a success value to a domain model and pass a
 * failure's exception through unchanged. Payment calls first try to attach the device location to
 * the PlaceOrder, then send it to one of three checkout endpoints, where server error codes become
 * PlaceOrderError. Paged order history combines the cache with getOrderHistory through
 * PagingFactory.
 */
package app.orders

import app.cash.sqldelight.db.SqlDriver
import androidx.paging.PagedList
import app.account4.UserSession
import app.error.codes.ErrorCode
import app.error.codes.findByCode
import app.location2.LocationProvider
import app.location2.currentLocationBalanced
import app.location2.locationOrNull
import app.model.CardRegistrationInfo
import app.orders.api.OrderApi
import app.orders.cache.OrderOverviewCacheImpl
import app.orders.mapper.toOrder
import app.orders.mapper.toOrderOverview
import app.orders.mapper.toOrderStateDetails
import app.orders.mapper.toPlaceOrderDTO
import app.orders.mapper.toPlaceSimulatedOrderDTO
import app.orders.mapper.toSimulatedOrder
import app.paging3.PagedStore
import app.paging3.PagingFactory
import app.payment3.toRequest
import app.ssg.rx.resultObservable
import app.ssg.rx.resultSingle
import auth.retry.retryOnAuth
import com.velrilia.app.base.utils.entity.PaginatedResponse
import com.velrilia.app.user.account.UserRequiredException
import app.order2.Order
import com.velrilia.mobility.app.orders.OrderApiError
import app.order2.OrderOverview
import app.order2.OrderRepository
import app.order2.OrderStateDetails
import app.order2.PlaceOrder
import app.order2.PlaceOrderException as PlaceOrderError
import app.order2.PlaceOrderError as PlaceOrderErrorType
import app.order2.PlaceSimulatedOrder
import app.order2.SimulatedOrder
import com.velrilia.mobility.app.orders.data.api.dto.OrderDTO
import com.velrilia.mobility.app.orders.data.api.dto.OrderOverviewDTO
import com.velrilia.ssg.retrofit2.SsgHttpError
import com.velrilia.ssg.retrofit2.SsgResponse
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.rx2.rxSingle
import okhttp3.ResponseBody
import retry2.Result

/**
 * The driver is not kept as a field; it is used only to build the overview cache.
 */
class OrdersServiceImpl(
    private val ordersApiService: OrderApi,
    private val locationProvider: LocationProvider,
    private val userAccountRepository: UserSession,
    driver: SqlDriver
) : OrderRepository {

    /**
     * Although lazy, this is evaluated during construction, because the next field reads it, so
     * the cache exists as soon as the service does.
     */
    private val dataSourceLazy = lazy { createOrderDataSource(driver) }
    /**
     * Built once; every refreshOrders call returns this same Completable, which clears the
     * overview cache when subscribed.
     */
    private val refreshCompletable: Completable = getOrderDataSource().clearCompletable

    /**
     * bytes() reads the whole receipt body into memory before it is returned as a single
     * ByteArray.
     */
    override fun downloadInvoice(id: Long): Single<Result<ByteArray>> =
        ordersApiService
            .getOrderReceipt(id = id)
            .subscribeOn(Schedulers.io())
            .resultSingle()
            .map { result: Result<ResponseBody> ->
                when (result) {
                    is Result.Success -> Result.Success(result.value.bytes())
                    is Result.Failure -> Result.Failure(result.exception)
                }
            }

    /**
     * Success values are converted with toOrderStateDetails; a failure keeps its original
     * exception.
     */
    override fun getOrderState(orderId: Long): Single<Result<OrderStateDetails>> {
        return ordersApiService
            .getOrderState(orderId)
            .subscribeOn(Schedulers.io())
            .resultSingle()
            .map { result ->
                when (result) {
                    is Result.Success -> Result.Success(result.value.toOrderStateDetails())
                    is Result.Failure -> Result.Failure(result.exception)
                }
            }
    }

    override fun placeSimulatedOrder(
        placeSimulatedOrder: PlaceSimulatedOrder
    ): Single<Result<SimulatedOrder>> {
        // Uses placeOrderSsgErrorMapper, so server errors from simulating reach the caller as the
        // same PlaceOrderError types as real checkouts.
        return ordersApiService
            .simulateOrder(placeSimulatedOrder.toPlaceSimulatedOrderDTO())
            .subscribeOn(Schedulers.io())
            .resultSingle(::placeOrderSsgErrorMapper)
            .map { result ->
                when (result) {
                    is Result.Success -> Result.Success(result.value.toSimulatedOrder())
                    is Result.Failure -> Result.Failure(result.exception)
                }
            }
    }

    override fun <T : Any> getOrderOverviewsPaged(
        config: androidx.paging.PagedList.Config,
        notifyScheduler: Scheduler,
        pageTransform: List<OrderOverview>.() -> List<T>
    ): PagedStore<T> {
        // The cache is the shared overview cache and pages are fetched through getOrderHistory.
        // pageTransform is handed to the factory together with the config and the notify
        // scheduler.
        return PagingFactory.create(
            cache = getOrderDataSource(),
            dataFetcher = ::getOrderHistory,
            pageTransform = pageTransform,
            config = config,
            notifyScheduler = notifyScheduler
        )
    }

    override fun refreshOrders(): Completable {
        return refreshCompletable
    }

    /**
     * Sends the order through checkoutOrderForState, after the location lookup in addLocation has
     * finished or yielded nothing.
     */
    override fun payOrder(orderId: Long, placeOrder: PlaceOrder): Single<Result<Unit>> {
        return placeOrder.addLocation()
            .flatMap { order -> submitOrderViaSecondApi(orderId, order) }
    }

    /**
     * Same steps as payOrder but goes through checkoutOrderForResult instead.
     */
    override fun retryPayment(orderId: Long, placeOrder: PlaceOrder): Single<Result<Unit>> =
        placeOrder.addLocation()
            .flatMap { order -> submitOrderViaFirstApi(orderId, order) }

    /**
     * retryOnAuth receives a function of forceRefresh rather than a ready Single, so it can re-run
     * the fetch with the HTTP cache bypassed. distinctUntilChanged then drops an emission that
     * equals the previous one.
     */
    override fun getOrderDetails(id: Long): Observable<Result<Order>> {
        return retryOnAuth(ordersApiService.orderFetchWith(id))
            .resultObservable()
            .map { result ->
                when (result) {
                    is Result.Failure -> Result.Failure(result.exception)
                    is Result.Success -> {
                        val order = result.value.toOrder()
                        // An order with an empty payments list is reported as a failure even
                        // though the request itself succeeded.
                        if (order.payments.isEmpty()) {
                            Result.Failure(IllegalArgumentException("An order must contain at least 1 payment"))
                        } else {
                            Result.Success(order)
                        }
                    }
                }
            }
            .distinctUntilChanged()
    }

    override fun createPayment(
        orderId: Long,
        placeOrder: PlaceOrder
    ): Single<Result<CardRegistrationInfo>> {
        // Same location step as payOrder, but checkoutOrder answers with card registration data
        // instead of Unit.
        return placeOrder.addLocation()
            .flatMap { order -> fetchCardRegistration(orderId, order) }
    }

    override fun getLatestOrderId(): Single<Result<Long>> {
        // Posts an empty map to createOrder and returns only the id of the order in the response.
        return ordersApiService.createOrder(hashMapOf())
            .subscribeOn(Schedulers.io())
            .resultSingle()
            .map { result ->
                when (result) {
                    is Result.Success -> Result.Success(result.value.id)
                    is Result.Failure -> Result.Failure(result.exception)
                }
            }
    }

    /**
     * Waits for one item from the session stream before checking the session state. The API is
     * reached only when that state is LoggedIn.
     */
    private fun getOrderHistory(page: Int, pageSize: Int): Single<Result<PaginatedResponse<OrderOverview>>> =
        userAccountRepository.stream
            .take(1)
            .firstOrError()
            .flatMap {
                // The emitted item only triggers the check; the current session state decides.
                if (userAccountRepository.state is UserSession.SessionState.LoggedIn) {
                    // onErrorReturn below covers only this API branch. Transport errors, and the
                    // exception thrown by !! when a successful response has no body, become
                    // Result.Failure here rather than errors on the Single.
                    ordersApiService.getOrderHistory(page, pageSize).subscribeOn(Schedulers.io())
                        .map { response ->
                            if (response.response().isSuccessful) {
                                val ordersList = response.response().body()!!
                                Result.Success(
                                    PaginatedResponse(
                                        page = ordersList.page,
                                        content = ordersList.content.map(OrderOverviewDTO::toOrderOverview)
                                    )
                                )
                            } else {
                                // A non-2xx response is wrapped in OrderApiError together with its
                                // HTTP error.
                                Result.Failure(OrderApiError(response.httpError()))
                            }
                        }
                        .onErrorReturn { Result.Failure(it) }
                } else {
                    // When not logged in, no request is sent and the page load fails with
                    // UserRequiredException.
                    Single.just(Result.Failure(UserRequiredException()))
                }
            }

    private fun getOrderDataSource(): OrderOverviewCacheImpl =
        dataSourceLazy.value

    /**
     * Looks up the server's error code in ErrorCode and maps each listed code to a specific
     * PlaceOrderError type. Any other code falls to UnexpectedError, which keeps the raw code. The
     * chosen type is then wrapped in PlaceOrderError.
     */
    private fun placeOrderSsgErrorMapper(ssgHttpError: SsgHttpError): PlaceOrderError =
        when (findByCode(code = ssgHttpError.errorCode())) {
            ErrorCode.ACCOUNT_INVALID_PASSWORD ->
                PlaceOrderErrorType.InvalidPassword
            ErrorCode.ACCOUNT_INVALID_PASSWORD_EXCEEDED_FAILED_ATTEMPT_LIMIT ->
                PlaceOrderErrorType.InvalidPasswordTooManyFailedAttempts
            ErrorCode.PAYMENT_FAILED_PAYMENT_CARD_INVALID_INFO ->
                PlaceOrderErrorType.InvalidPaymentCard
            ErrorCode.ORDER_FAILED_INELIGIBLE_PRODUCTS ->
                PlaceOrderErrorType.OrderDeprecatedOrIneligible
            ErrorCode.ORDER_FAILED_MULTIPLE_AGENCIES_NOT_ALLOWED ->
                PlaceOrderErrorType.OrderContainsMultipleProviders
            ErrorCode.ORDER_FAILED_MAX_TICKETS_ISSUED ->
                PlaceOrderErrorType.MaxAllowedTicketsLimitReached
            ErrorCode.ORDER_FAILED_PROMO_ERROR_TOO_MANY_CODES ->
                PlaceOrderErrorType.OrderContainsTooManyPromoCodes
            ErrorCode.ORDER_FAILED_PROMO_ERROR_QUANTITY_TOO_LOW ->
                PlaceOrderErrorType.OrderItemQuantityTooLowForPromoCode
            ErrorCode.ORDER_FAILED_PROMO_ERROR_CODE_UNKNOWN ->
                PlaceOrderErrorType.UnknownPromoCode
            ErrorCode.ORDER_FAILED_PROMO_ERROR_PROMOTION_INACTIVE ->
                PlaceOrderErrorType.InactivePromotion
            ErrorCode.ORDER_FAILED_PROMO_ERROR_PROMOTION_EXPIRED ->
                PlaceOrderErrorType.ExpiredPromotion
            ErrorCode.ORDER_FAILED_PROMO_ERROR_CODE_DISCARDED ->
                PlaceOrderErrorType.DiscardedPromoCode
            ErrorCode.ORDER_FAILED_PROMO_ERROR_CODE_NOT_APPLICABLE_FOR_ACCOUNT ->
                PlaceOrderErrorType.PromoCodeNotApplicableForUserAccount
            ErrorCode.ORDER_FAILED_PROMO_ERROR_SHARED_USES_CODE_POOL_EXHAUSTED ->
                PlaceOrderErrorType.PromoCodeSharedUsesPoolExhausted
            ErrorCode.ORDER_FAILED_PROMO_ERROR_ACCOUNT_USES_CODE_POOL_EXHAUSTED ->
                PlaceOrderErrorType.PromoCodeExhausted
            ErrorCode.ORDER_FAILED_UNSTORED_CARD_FAILED_PAYMENTS_LIMIT_REACHED ->
                PlaceOrderErrorType.MaxUnstoredCardFailedPaymentsLimitReached
            ErrorCode.ORDER_FAILED_FAILED_PAYMENTS_LIMIT_REACHED ->
                PlaceOrderErrorType.MaxFailedPaymentsLimitReached
            // An intercepted request maps to Aborted, which keeps it apart from genuine order
            // failures.
            ErrorCode.INTERCEPTED ->
                PlaceOrderErrorType.Aborted
            else -> PlaceOrderErrorType.UnexpectedError(errorCode = ssgHttpError.errorCode())
        }.let(::PlaceOrderError)

    /**
     * Runs the suspending location lookup as a Single on Dispatchers.Unconfined. When a location
     * is found, a copy with that location replaces the order; when none is found, the original
     * order is returned unchanged, so checkout still goes ahead.
     */
    private fun PlaceOrder.addLocation(): Single<PlaceOrder> {
        return rxSingle(Dispatchers.Unconfined) {
            val location = locationProvider.currentLocationBalanced()
                .locationOrNull()
            if (location != null) copy(location = location) else this@addLocation
        }
    }

    /**
     * Used by retryPayment; the server's error codes are mapped the same way as in every other
     * checkout call.
     */
    private fun submitOrderViaFirstApi(
        orderId: Long,
        placeOrder: PlaceOrder
    ): Single<Result<Unit>> = ordersApiService.checkoutOrderForResult(
        id = orderId,
        body = placeOrder.toPlaceOrderDTO()
    )
        .subscribeOn(Schedulers.io())
        .resultSingle(::placeOrderSsgErrorMapper)

    /**
     * Used by payOrder; differs from submitOrderViaFirstApi only in the endpoint it calls.
     */
    private fun submitOrderViaSecondApi(
        orderId: Long,
        placeOrder: PlaceOrder
    ): Single<Result<Unit>> = ordersApiService.checkoutOrderForState(
        id = orderId,
        body = placeOrder.toPlaceOrderDTO()
    )
        .subscribeOn(Schedulers.io())
        .resultSingle(::placeOrderSsgErrorMapper)

    /**
     * Used by createPayment; a successful response is converted to CardRegistrationInfo with
     * toRequest.
     */
    private fun fetchCardRegistration(
        orderId: Long,
        placeOrder: PlaceOrder
    ): Single<Result<CardRegistrationInfo>> = ordersApiService.checkoutOrder(
        id = orderId,
        body = placeOrder.toPlaceOrderDTO()
    )
        .subscribeOn(Schedulers.io())
        .resultSingle(::placeOrderSsgErrorMapper)
        .map { result ->
            when (result) {
                is Result.Success -> Result.Success(result.value.toRequest())
                is Result.Failure -> Result.Failure(result.exception)
            }
        }

    // Passing true bypasses the HTTP cache.
    private fun OrderApi.orderFetchWith(orderId: Long): (Boolean) -> Single<SsgResponse<OrderDTO>> = { forceRefresh ->
        (if (forceRefresh) getOrderDetails(orderId, "max-age=0")
        else getOrderDetails(orderId))
            .subscribeOn(Schedulers.io())
    }
}

/**
 * Called only from dataSourceLazy; each call builds a new cache on the given driver.
 */
private fun createOrderDataSource(driver: SqlDriver): OrderOverviewCacheImpl {
    return OrderOverviewCacheImpl(driver)
}
