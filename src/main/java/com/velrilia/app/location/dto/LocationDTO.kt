/*
 * Parsed location: a coordinate plus an integer accuracy, both required.
 */
package com.velrilia.app.location.dto

import com.velrilia.app.base.utils.entity.CoordinateDTO
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LocationDTO(
    val coordinate: CoordinateDTO,
    val accuracy: Int
)
