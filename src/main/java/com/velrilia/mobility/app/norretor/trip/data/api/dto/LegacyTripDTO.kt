/*
 * Holds one trip as parsed by Moshi: an id, an optional head sign, its route and the list of
 * coordinates along its path.
 */
package com.velrilia.mobility.app.norretor.trip.data.api.dto

import com.squareup.moshi.JsonClass
import com.velrilia.app.base.utils.entity.CoordinateDTO

@JsonClass(generateAdapter = true)
data class LegacyTripDTO(
        val id: String,
        val headSign: String?,
        val route: LegacyTripRouteDTO,
        val geometry: List<CoordinateDTO>
)
