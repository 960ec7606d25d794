/*
 * Serializable amount paired with its currency code, used for order money.
 */
package topup

import kotlinx.serialization.Serializable

@Serializable
data class OrderMoney(
    val amount: Long,
    val currency: String
)
