/*
 * Summarises one order with its creation time, icon, price and per-item quantities.
 */
package app.order2

import com.velrilia.app.base.utils.entity.PriceDTO
import java.util.Date

data class OrderOverview(
    val id: Long,
    val name: String,
    val createdAt: Date,
    val iconUrl: String?,
    val price: PriceDTO,
    val itemsWithQuantity: List<OrderOverviewItemQuantity>
)
