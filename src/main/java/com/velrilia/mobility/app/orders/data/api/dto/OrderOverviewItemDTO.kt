/*
 * Holds one order item's id and optional short name; the annotation makes Moshi use
 * OrderOverviewItemDTOJsonAdapter for it.
 */
package com.velrilia.mobility.app.orders.data.api.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class OrderOverviewItemDTO(
  @Json(name = "id") public val id: Long,
  @Json(name = "nameShort") public val nameShort: String?,
)
