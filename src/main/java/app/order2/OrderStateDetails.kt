/*
 * An order's state, with an optional message and optional error code.
 */
package app.order2

data class OrderStateDetails(
    val state: OrderState,
    val message: String?,
    val errorCode: String?
)
