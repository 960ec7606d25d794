package checkout.order

import app.mvp.SingleBinder
import app.order.OrderData
import checkout.viewstate.OrderViewState
import io.reactivex.Observable

interface CheckoutUnstoredCardViewModelContract : SingleBinder<OrderViewState> {

    /**
     * Keeps order data and its pin together as one stream item. The pin may be null.
     */
    data class OrderDataAndPin(val orderData: OrderData, val pin: String?)

    val instanceId: String

    val orderDataStream: Observable<OrderDataAndPin>
}
