package app.order2

/**
 * A stop named on an order item (origin or destination).
 */
data class OrderStop(
    val name: String,
)
