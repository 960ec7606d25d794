package com.velrilia.mobility.app.norretor.planner.data.api.plan.dto

import app.reflect.JsonClass

/**
 * Both parts are optional, so an empty object yields two nulls.
 */
@JsonClass(generateAdapter = true)
data class JourneyFaresDTO(
    val journeyFare: JourneyFareDTO?,
    val legFares: List<LegFareDTO>?
)
