package com.velrilia.mobility.app.norretor.ondemand.data.api.booking.dto

import com.squareup.moshi.JsonClass

import com.velrilia.mobility.app.norretor.planner.data.api.plan.dto.JourneyDTO

/**
 * The user's past journeys (written from InactiveJourneysResponseDTOJsonAdapter).
 */
@JsonClass(generateAdapter = true)
data class InactiveJourneysResponseDTO(
    val journeys: List<JourneyDTO>,
)
