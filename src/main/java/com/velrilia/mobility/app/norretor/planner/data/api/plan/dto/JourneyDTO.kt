/*
 * Holds one planned journey: endpoints, times, duration, distance, reachability and legs, plus
 * optional fares and status.
 */
package com.velrilia.mobility.app.norretor.planner.data.api.plan.dto

import com.squareup.moshi.JsonClass
import app.status.ValidityState
import java.util.Date

/**
 * Moshi reads and writes this class through JourneyDTOJsonAdapter in this package.
 */
@JsonClass(generateAdapter = true)
data class JourneyDTO(
    val id: String,
    val origin: PlannedLocationDTO,
    val destination: PlannedLocationDTO,
    val startTime: Date,
    val endTime: Date,
    val durationInSeconds: Long,
    val distanceInMeters: Double,
    val unreachable: Boolean,
    val fares: JourneyFaresDTO?,
    val legs: List<JourneyLegDTO>,
    val status: ValidityState?
)
