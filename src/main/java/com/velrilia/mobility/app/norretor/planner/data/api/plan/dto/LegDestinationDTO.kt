/*
 * Holds where a leg ends (arrival time, name and an optional stop) and gets a generated Moshi
 * adapter.
 */
package com.velrilia.mobility.app.norretor.planner.data.api.plan.dto

import com.squareup.moshi.JsonClass
import com.velrilia.mobility.app.norretor.common.data.api.dto.ArrivalDepartureTimeDTO

@JsonClass(generateAdapter = true)
data class LegDestinationDTO(
    val arrival: ArrivalDepartureTimeDTO,
    val name: String,
    val stop: StopDTO?,
)
