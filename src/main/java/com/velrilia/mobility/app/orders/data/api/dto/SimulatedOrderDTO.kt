/*
 * Holds a simulated order's line items and its total price, which travels under the JSON key
 * price.
 */
package com.velrilia.mobility.app.orders.data.api.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SimulatedOrderDTO(
    val items: List<SimulatedOrderItemDTO>,
    @Json(name = "price")
    val totalSnapShotPrice: SnapShotPriceDTO,
)
