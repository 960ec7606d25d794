/*
 * Holds the JSON shape of a map point of interest: id, provider id and coordinate are required,
 * while orientation, overlay and annotation template may be null or absent.
 */
package com.velrilia.mobility.app.norretor.poi.data.api.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.velrilia.app.base.utils.entity.CoordinateDTO

@JsonClass(generateAdapter = true)
data class POIDTO(
    @Json(name = "id") val id: String,
    @Json(name = "providerId") val providerId: Long,
    @Json(name = "coordinate") val coordinate: CoordinateDTO,
    @Json(name = "orientation") val orientation: Int?,
    @Json(name = "overlay") val overlay: String?,
    @Json(name = "template") val template: POIAnnotationTemplateDTO?,
)
