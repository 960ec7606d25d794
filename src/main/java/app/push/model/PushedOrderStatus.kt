/*
 * Order id with its state; error code and message default to null.
 */
package app.push.model

import app.order2.OrderState

data class PushedOrderStatus(
    val orderId: Long,
    val state: OrderState,
    val errorCode: String? = null,
    val errorMessage: String? = null
)
