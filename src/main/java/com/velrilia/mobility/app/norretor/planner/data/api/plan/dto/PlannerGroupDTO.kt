/*
 * Group of journeys; the name may be null but the journey list is required.
 */
package com.velrilia.mobility.app.norretor.planner.data.api.plan.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PlannerGroupDTO(
    val name: String?,
    val journeys: List<JourneyDTO>,
)
