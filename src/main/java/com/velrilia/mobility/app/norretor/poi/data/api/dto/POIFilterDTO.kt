/*
 * Holds one POI filter option; every property is non-null, including the default flag.
 */
package com.velrilia.mobility.app.norretor.poi.data.api.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class POIFilterDTO(
  val id: Long,
  val iconUrl: String,
  val title: String,
  val default: Boolean
)
