/*
 * Pairs a discounted price with the discount amount behind it.
 */
package app.order2

import com.velrilia.app.base.utils.entity.PriceDTO

data class DiscountOverrides(
    val discountedPrice: PriceDTO,
    val discount: PriceDTO
)
