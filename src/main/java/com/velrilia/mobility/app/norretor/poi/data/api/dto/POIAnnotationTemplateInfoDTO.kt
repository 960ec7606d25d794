/*
 * Describes one annotation look: an icon asset and a text color held as an Int with the @HexColor
 * qualifier.
 */
package com.velrilia.mobility.app.norretor.poi.data.api.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.velrilia.app.base.utils.HexColor

@JsonClass(generateAdapter = true)
data class POIAnnotationTemplateInfoDTO(
    @Json(name = "icon") val icon: VisualAssetDTO,
    @HexColor @Json(name = "textColor") val textColor: Int,
)
