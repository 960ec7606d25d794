/*
 * Holds where a leg starts: departure time, layover in seconds, name and an optional stop,
 * converted by a generated Moshi adapter.
 */
package com.velrilia.mobility.app.norretor.planner.data.api.plan.dto

import com.squareup.moshi.JsonClass
import com.velrilia.mobility.app.norretor.common.data.api.dto.ArrivalDepartureTimeDTO

@JsonClass(generateAdapter = true)
data class LegOriginDTO(
    val departure: ArrivalDepartureTimeDTO,
    val layoverTimeInSeconds: Int,
    val name: String,
    val stop: StopDTO?,
)
