/*
 * Holds the JSON shape of an annotation template: a required default look and an optional selected
 * look.
 */
package com.velrilia.mobility.app.norretor.poi.data.api.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class POIAnnotationTemplateDTO(
    @Json(name = "default") val default: POIAnnotationTemplateInfoDTO,
    @Json(name = "selected") val selected: POIAnnotationTemplateInfoDTO?,
)
