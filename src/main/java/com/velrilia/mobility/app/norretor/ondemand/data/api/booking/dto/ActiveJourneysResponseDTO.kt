package com.velrilia.mobility.app.norretor.ondemand.data.api.booking.dto

import com.squareup.moshi.JsonClass

import com.velrilia.mobility.app.norretor.planner.data.api.plan.dto.JourneyDTO

/**
 * The user's active (planned or booked) journeys (written from ActiveJourneysResponseDTOJsonAdapter).
 */
@JsonClass(generateAdapter = true)
data class ActiveJourneysResponseDTO(
    val journeys: List<JourneyDTO>,
)
