/*
 * Totals of a simulated order, where the discount may be null.
 */
package app.order2

import com.velrilia.app.base.utils.entity.PriceDTO

data class SimulatedOrderTotal(
    val discountedTotal: PriceDTO,
    val originalTotal: PriceDTO,
    val discount: PriceDTO?
)
