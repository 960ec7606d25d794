/*
 * Width and height of a POI item, both required doubles read from keys of the same names.
 */
package com.velrilia.mobility.app.norretor.poi.data.api.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class POISizeDTO(
    @Json(name = "width") val width: Double,
    @Json(name = "height") val height: Double
)
