/*
 * Holds a POI provider as read from JSON, with each property bound to its key by @Json; every
 * property except externalUrl is declared non-null, and type is read as a ProviderKind.
 */
package com.velrilia.mobility.app.norretor.poi.data.api.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import poi.mapping.ProviderKind

@JsonClass(generateAdapter = true)
data class POIProviderDTO(
  @Json(name = "id") val id: Long,
  @Json(name = "type") val type: ProviderKind,
  @Json(name = "name") val name: String,
  @Json(name = "nameShort") val nameShort: String,
  @Json(name = "iconUrl") val iconUrl: String,
  @Json(name = "imageUrl") val imageUrl: String,
  @Json(name = "mapAnnotations") val mapAnnotations: List<MapAnnotationDTO>,
  @Json(name = "externalUrl") val externalUrl: ExternalUrlDTO?
)
