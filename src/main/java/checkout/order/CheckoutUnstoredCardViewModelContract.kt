package checkout.order

import app.mvp.SingleBinder
import app.order.OrderData
import checkout.state.OrderViewState
import io.reactivex.Observable

interface CheckoutUnstoredCardViewModelContract : SingleBinder<OrderViewState> {

    /**
     * Keeps order data and its pin together as one stream item. The pin may be null.
     */
    data class OrderDataAndPin(val orderData: OrderData, val pin: String?)

    /** The view's own id (a checkout step is a Conductor controller: its Controller.getInstanceId()). */
    fun getInstanceId(): String

    val orderDataStream: Observable<OrderDataAndPin>
}
