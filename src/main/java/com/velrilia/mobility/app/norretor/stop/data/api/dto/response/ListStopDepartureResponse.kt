/*
 * Holds a stop's list of departures and an optional next departure time, read from JSON by a
 * generated Moshi adapter.
 */
package com.velrilia.mobility.app.norretor.stop.data.api.dto.response

import com.velrilia.mobility.app.norretor.stop.data.api.dto.StopDepartureDTO
import java.util.Date
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class ListStopDepartureResponse(
    val nextDepartureAt: Date?,
    val departures: List<StopDepartureDTO>
)
