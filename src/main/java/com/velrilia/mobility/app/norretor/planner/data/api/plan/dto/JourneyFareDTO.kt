/*
 * Pairs a required fare price with an optional catalog node id.
 */
package com.velrilia.mobility.app.norretor.planner.data.api.plan.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class JourneyFareDTO(
    val catalogNodeId: Long?,
    val price: FarePriceDTO
)
