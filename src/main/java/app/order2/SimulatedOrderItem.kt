/*
 * Describes one simulated order line with its prices, discount, applied promotions and optional
 * attributes.
 */
package app.order2

import com.velrilia.app.base.utils.entity.PriceDTO

data class SimulatedOrderItem(
    val productId: Long,
    val quantity: Int,
    val discountedPrice: PriceDTO,
    val originalPrice: PriceDTO,
    val discount: PriceDTO,
    val promotions: List<AppliedPromotion>,
    val productAttributes: Map<String, String>?
)
