/*
 * Holds a leg's trip and gets a generated Moshi adapter. id, feed id and route are required, while
 * head sign, occupancy, alerts, intermediate stops and direction id may be null.
 */
package com.velrilia.mobility.app.norretor.planner.data.api.plan.dto

import com.squareup.moshi.JsonClass
import com.velrilia.mobility.app.norretor.common.data.api.dto.AlertDTO
import app.model.status.SeatAvailability

@JsonClass(generateAdapter = true)
data class LegTripDTO(
    val id: String,
    val feedId: String,
    val headSign: String?,
    val occupancy: SeatAvailability?,
    val alerts: List<AlertDTO>?,
    val intermediateStops: List<IntermediateStopDTO>?,
    val directionId: Int?,
    val route: TripRouteDTO,
)
