package com.velrilia.mobility.app.mobility.provider.data.api.dto

import com.squareup.moshi.JsonClass

/**
 * A valid IdDTO would be on the form:
 * {"id": 123 }
 */
@JsonClass(generateAdapter = true)
data class GarviVioIdDTO(
    val id: Long
)
