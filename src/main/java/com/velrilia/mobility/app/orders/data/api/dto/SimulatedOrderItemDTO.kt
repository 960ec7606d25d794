/*
 * Holds one simulated order line: product, quantity, the price under the JSON key price, applied
 * promotions and optional attributes, of which only the attributes may be null.
 */
package com.velrilia.mobility.app.orders.data.api.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SimulatedOrderItemDTO(
    val productId: Long,
    val quantity: Int,
    @Json(name = "price")
    val snapshotPrice: SnapShotPriceDTO,
    val promotions: List<AppliedPromotionDTO>,
    val productAttributes: Map<String, String>?
)
