package com.velrilia.app.base.utils.entity

import com.squareup.moshi.JsonClass

/**
 * A coordinate as the API sends it: {"lat": .., "lng": ..} (read by CoordinateDTOJsonAdapter).
 */
@JsonClass(generateAdapter = true)
data class CoordinateDTO(
    val lat: Double,
    val lng: Double,
)
