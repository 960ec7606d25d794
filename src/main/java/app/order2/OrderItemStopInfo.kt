/*
 * Holds the origin and destination stops attached to an OrderItem.
 */
package app.order2

data class OrderItemStopInfo(
    val origin: OrderStop,
    val destination: OrderStop
)
