/*
 * Map annotation settings whose four fields are all required; the adapter rejects JSON missing or
 * nulling any of them.
 */
package com.velrilia.mobility.app.norretor.poi.data.api.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MapAnnotationDTO(
  @Json(name = "radius") val radius: Double,
  @Json(name = "clickable") val clickable: Boolean,
  @Json(name = "zIndex") val zIndex: Int,
  @Json(name = "template") val template: POIAnnotationTemplateDTO,
)
