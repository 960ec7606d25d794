/*
 * Records one applied promotion by id and code with its discount.
 */
package app.order2

import com.velrilia.app.base.utils.entity.PriceDTO

data class AppliedPromotion(
    val id: String,
    val code: String,
    val discount: PriceDTO
)
