/*
 * Pairs an order item with how many were ordered; the JSON key count fills quantity.
 */
package com.velrilia.mobility.app.orders.data.api.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class OrderOverviewItemQuantityDTO(
  @Json(name = "count") public val quantity: Int,
  @Json(name = "item") public val item: OrderOverviewItemDTO,
)
