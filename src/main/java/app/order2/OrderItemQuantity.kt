/*
 * Pairs one OrderItem with the number of it being ordered.
 */
package app.order2

data class OrderItemQuantity(
    val quantity: Int,
    val item: OrderItem
)
