/*
 * Holds the JSON shape of a point of interest's detail view: the same required id, provider id and
 * coordinate as POIDTO, plus optional names, text, icon and image URLs, detail items and an
 * external link.
 */
package com.velrilia.mobility.app.norretor.poi.data.api.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.velrilia.app.base.utils.entity.CoordinateDTO

@JsonClass(generateAdapter = true)
data class POIDetailDTO(
    @Json(name = "id") val id: String,
    @Json(name = "providerId") val providerId: Long,
    @Json(name = "coordinate") val coordinate: CoordinateDTO,
    @Json(name = "name") val name: String?,
    @Json(name = "nameShort") val nameShort: String?,
    @Json(name = "text") val text: String?,
    @Json(name = "iconUrl") val iconUrl: String?,
    @Json(name = "imageUrl") val imageUrl: String?,
    @Json(name = "items") val items: List<POIDetailItemDTO>?,
    @Json(name = "externalUrl") val externalUrl: ExternalUrlDTO?,
)
