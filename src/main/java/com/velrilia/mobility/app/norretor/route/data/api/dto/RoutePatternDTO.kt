/*
 * Describes one route pattern from the API: its route, ordered stops, optional geometry string and
 * a direction with id and name.
 */
package com.velrilia.mobility.app.norretor.route.data.api.dto

import com.squareup.moshi.JsonClass
import com.velrilia.mobility.app.norretor.stop.data.api.dto.StopDTO

@JsonClass(generateAdapter = true)
data class RoutePatternDTO(
    val route: RouteDTO,
    val stops: List<StopDTO>,
    val geometry: String?,
    val direction: DirectionDTO
) {
    @JsonClass(generateAdapter = true)
    data class DirectionDTO(
        val id: Long,
        val name: String
    )
}
