/*
 * JSON model of a visual asset: a required url and size, plus an optional placeholder colour
 * tagged @HexColor and held as an Int.
 */
package com.velrilia.mobility.app.norretor.poi.data.api.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.velrilia.app.base.utils.HexColor

@JsonClass(generateAdapter = true)
data class VisualAssetDTO(
    @Json(name = "url") val url: String,
    @HexColor @Json(name = "placeHolderColor") val placeHolderColor: Int?,
    @Json(name = "size") val size: POISizeDTO,
)
