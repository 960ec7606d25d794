/*
 * Holds one journey leg: a required distance, duration, mode, geometry and endpoints, plus ids and
 * a trip that may be null.
 */
package com.velrilia.mobility.app.norretor.planner.data.api.plan.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class JourneyLegDTO(
    val id: String?,
    val agencyId: String?,
    val providerId: String?,
    val distanceInMeters: Double,
    val durationInSeconds: Long,
    val transitMode: String,
    val geometry: String,
    val from: LegOriginDTO,
    val to: LegDestinationDTO,
    val trip: LegTripDTO?,
)
