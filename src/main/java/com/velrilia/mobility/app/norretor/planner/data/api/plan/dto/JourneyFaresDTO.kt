/*
 * Groups an optional journeyFare with an optional list of LegFareDTO entries.
 */
package com.velrilia.mobility.app.norretor.planner.data.api.plan.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class JourneyFaresDTO(
    val journeyFare: JourneyFareDTO?,
    val legFares: List<LegFareDTO>?
)
