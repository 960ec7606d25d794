package checkout.order

import io.reactivex.Observable

/** A checkout request: the order and the PIN (or other payment info) it is placed with. */
typealias CheckoutRequest = CheckoutUnstoredCardViewModelContract.OrderDataAndPin

/**
 * A checkout step as its view model binds it: the requests it sends (as the contract's order
 * stream) and the states it renders.
 */
interface CheckoutView : CheckoutUnstoredCardViewModelContract {
    val userActionStream: Observable<CheckoutRequest>

    override val orderDataStream: Observable<CheckoutRequest>
        get() = userActionStream
}
