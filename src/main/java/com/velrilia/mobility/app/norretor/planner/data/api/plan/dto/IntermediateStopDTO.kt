/*
 * Intermediate stop decoded by a generated Moshi adapter: id, feedId and location are required,
 * while name, alerts and both times may be null or absent.
 */
package com.velrilia.mobility.app.norretor.planner.data.api.plan.dto

import com.squareup.moshi.JsonClass
import com.velrilia.app.base.utils.entity.CoordinateDTO
import com.velrilia.mobility.app.norretor.common.data.api.dto.AlertDTO
import com.velrilia.mobility.app.norretor.common.data.api.dto.ArrivalDepartureTimeDTO

@JsonClass(generateAdapter = true)
data class IntermediateStopDTO(
    val id: String,
    val feedId: String,
    val name: String?,
    val alerts: List<AlertDTO>?,
    val arrival: ArrivalDepartureTimeDTO?,
    val departure: ArrivalDepartureTimeDTO?,
    val location: CoordinateDTO,
)
