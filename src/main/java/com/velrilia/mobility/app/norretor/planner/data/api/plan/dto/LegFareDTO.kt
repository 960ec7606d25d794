/*
 * Holds a fare's price, the leg ids it covers and an optional catalog node id.
 */
package com.velrilia.mobility.app.norretor.planner.data.api.plan.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LegFareDTO(
    val catalogNodeId: Long?,
    val legIds: List<String>,
    val price: FarePriceDTO,
)
