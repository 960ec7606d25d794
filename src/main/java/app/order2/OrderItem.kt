package app.order2

import com.velrilia.app.base.utils.entity.PriceDTO

/**
 * Item in the process of being ordered
 */
data class OrderItem(
    val id: Long,
    val iconUrl: String?,
    val name: String,
    val price: PriceDTO,
    val discountOverrides: DiscountOverrides?,
    val nameShort: String?,
    val externalTicketId: String?,
    val promotions: List<AppliedPromotion>,
    val stops: OrderItemStopInfo?,
)
