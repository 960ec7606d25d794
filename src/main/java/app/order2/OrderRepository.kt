package app.order2

import app.model.CardRegistrationInfo
import app.paging3.PagedStore
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.Single
import retry2.Result

/**
 * Most single-shot calls return their outcome inside a Result, so callers check for success or
 * error in the emitted value. refreshOrders is the exception and returns a bare Completable
 * with no Result. getOrderOverviewsPaged passes each page of OrderOverview through pageTransform
 * before the PagedStore gets it, so callers can page any item type T.
 */
interface OrderRepository {
    /**
     * Get the latest order id for user
     */
    fun getLatestOrderId(): Single<Result<Long>>

    /**
     * Get order details where order id equals [id].
     */
    fun getOrderDetails(id: Long): Observable<Result<Order>>

    /**
     * Get a list of orders overview
     */
    fun <T : Any> getOrderOverviewsPaged(
        config: androidx.paging.PagedList.Config,
        notifyScheduler: Scheduler,
        pageTransform: (List<OrderOverview>) -> List<T>
    ): PagedStore<T>

    /**
     * Fetch latest orders
     */
    fun refreshOrders(): Completable

    /**
     * Place a simulated order
     *
     * @param placeSimulatedOrder Place order input information
     * @return Simulated order if successful, or an error.
     */
    fun placeSimulatedOrder(placeSimulatedOrder: PlaceSimulatedOrder): Single<Result<SimulatedOrder>>

    /**
     * Register a payment for an order
     *
     * @param orderId Order for which the payment applies
     * @param placeOrder Payment details
     * @return Card registration info if payment registration was successful, or an error.
     */
    fun createPayment(orderId: Long, placeOrder: PlaceOrder): Single<Result<CardRegistrationInfo>>

    /**
     * Retry payment for an existing order.
     *
     * @param orderId Order for which the payment should be retried
     * @param placeOrder Payment details containing new payment and user information.
     * @return Unit if successfully submitted for payment.
     */
    fun retryPayment(orderId: Long, placeOrder: PlaceOrder): Single<Result<Unit>>

    /**
     * Place an order on an existing order.
     *
     * @param orderId Order to be placed
     * @param placeOrder Payment details
     * @return Unit if successfully submitted for payment.
     */
    fun payOrder(orderId: Long, placeOrder: PlaceOrder): Single<Result<Unit>>

    /**
     * @param id The id of the order to fetch
     */
    fun downloadInvoice(id: Long): Single<Result<ByteArray>>

    /**
     * @param orderId The id of the order to fetch the state for
     */
    fun getOrderState(orderId: Long): Single<Result<OrderStateDetails>>
}
