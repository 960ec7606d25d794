/*
 * Holds one POI detail item read from JSON; name and count are non-null, while iconUrl and unit
 * may be null.
 */
package com.velrilia.mobility.app.norretor.poi.data.api.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class POIDetailItemDTO(
  @Json(name = "name") val name: String,
  @Json(name = "count") val count: Int,
  @Json(name = "iconUrl") val iconUrl: String?,
  @Json(name = "unit") val unit: String?
)
