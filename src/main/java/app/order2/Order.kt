/*
 * Immutable order record that bundles items with quantities, payments, price, state, an optional
 * discount override and an optional provider.
 */
package app.order2

import com.velrilia.app.base.utils.entity.PriceDTO
import java.util.Date

data class Order(
    val id: Long,
    val name: String,
    val createdAt: Date,
    val iconUrl: String?,
    val itemsWithQuantity: List<OrderItemQuantity>,
    val payments: List<Payment>,
    val price: PriceDTO,
    val discountOverrides: DiscountOverrides?,
    val state: OrderState,
    val providerId: Long?
)
