package com.velrilia.mobility.app.mobility.provider.data.api.dto

import com.squareup.moshi.JsonClass
import com.velrilia.app.base.utils.entity.CoordinateDTO

/**
 * DTO representing suggested options.
 *
 * [location] The location to suggest.
 *
 */
@JsonClass(generateAdapter = true)
data class SuggestedOptionsDTO(
    val location: CoordinateDTO?
)
