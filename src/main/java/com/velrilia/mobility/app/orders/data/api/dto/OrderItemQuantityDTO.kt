/*
 * Pairs an order item with a count, read from the JSON keys "count" and "item".
 */
package com.velrilia.mobility.app.orders.data.api.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OrderItemQuantityDTO(
    @Json(name = "count") val quantity: Int,
    @Json(name = "item") val item: OrderItemDTO,
)
