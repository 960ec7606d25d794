/*
 * Models each state the checkout view can render as a sealed hierarchy, so a when over it can be
 * checked for completeness. Idle, Empty and Failed carry no order, and Failed keeps its reason in
 * messageRes. Every other state extends Created and carries the order id and PlaceOrder, and the
 * message-bearing states add message and title string resources.
 */
package checkout.order

import app.order.PlaceOrder

// Checkout State enumerates all possible Views states
sealed class CheckoutState(val messageRes: Int? = null) {
    class Idle : CheckoutState()

    /**
     * placeOrder is nullable here, but every subclass overrides it with a non-null value, so only
     * a plain Created can hold null.
     */
    open class Created(val orderId: Long, open val placeOrder: PlaceOrder?) : CheckoutState() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true

            // Because javaClass is compared, a Succeeded and a Processing for the same order are
            // not equal. message and title are not compared, so two FailedWithMessage states that
            // differ only in text are equal.
            if (javaClass != other?.javaClass) return false

            other as Created

            if (orderId != other.orderId) return false
            if (placeOrder != other.placeOrder) return false

            return true
        }

        override fun hashCode(): Int {
            var result = orderId.hashCode()
            result = 31 * result + placeOrder.hashCode()
            return result
        }

        override fun toString(): String {
            return "${super.toString()} orderId: $orderId - placeOrder: $placeOrder"
        }
    }

    class Failed(reason: Int) : CheckoutState(reason)

    class FailedWithMessage(
        orderId: Long,
        override val placeOrder: PlaceOrder,
        val message: Int,
        val title: Int
    ) : Created(orderId, placeOrder)

    class Empty : CheckoutState()

    class Declined(
        orderId: Long,
        override val placeOrder: PlaceOrder,
        val message: Int,
        val title: Int
    ) : Created(orderId, placeOrder)

    class Succeeded(orderId: Long, override val placeOrder: PlaceOrder) : Created(orderId, placeOrder)

    class Processing(orderId: Long, override val placeOrder: PlaceOrder) : Created(orderId, placeOrder)

    class PollingPending(orderId: Long, override val placeOrder: PlaceOrder) : Created(orderId, placeOrder)

    class PollingInProgress(orderId: Long, override val placeOrder: PlaceOrder) : Created(orderId, placeOrder)

    class Ineligible(
        orderId: Long,
        override val placeOrder: PlaceOrder,
        val message: Int,
        val title: Int
    ) : Created(orderId, placeOrder)

    class RetryRequired(
        orderId: Long,
        override val placeOrder: PlaceOrder,
        val message: Int,
        val title: Int
    ) : Created(orderId, placeOrder)

    class Cancelled(orderId: Long, override val placeOrder: PlaceOrder) : Created(orderId, placeOrder)

    class Unavailable(
        orderId: Long,
        override val placeOrder: PlaceOrder,
        val message: Int,
        val title: Int
    ) : Created(orderId, placeOrder)
}
