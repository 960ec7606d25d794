/*
 * A provider with a required id and name and an optional, nullable list of transit modes.
 */
package com.velrilia.mobility.app.norretor.metadata.data.api.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LegProviderDTO(
    val id: String,
    val name: String,
    val transitModes: List<TransitModeDTO>?,
)
