/*
 * Models one departure from a stop as nested JSON-mapped classes. The departure holds its trip and
 * its time, and the trip holds its route. Both the trip and the route carry their own id and
 * feedId.
 */
package com.velrilia.mobility.app.norretor.stop.data.api.dto

import com.squareup.moshi.JsonClass
import com.velrilia.app.base.utils.HexColor
import com.velrilia.mobility.app.norretor.common.data.api.dto.AlertDTO
import com.velrilia.mobility.app.norretor.common.data.api.dto.ArrivalDepartureTimeDTO
import app.model.status.SeatAvailability

/**
 * Data transport object for departures from stop
 */
@JsonClass(generateAdapter = true)
data class StopDepartureDTO(
    val id: String,
    val trip: TripDTO,
    val departure: ArrivalDepartureTimeDTO
) {

    /**
     * headSign and occupancy may be missing, but every trip must have a route.
     */
    @JsonClass(generateAdapter = true)
    data class TripDTO(
        val id: String,
        val feedId: String,
        val headSign: String?,
        val occupancy: SeatAvailability?,
        val route: RouteDTO
    )

    /**
     * color and textColor are Ints marked with HexColor. transitMode is required, while both names
     * and alerts may be null.
     */
    @JsonClass(generateAdapter = true)
    data class RouteDTO(
        val id: String,
        val feedId: String,
        val longName: String?,
        val shortName: String?,

        @HexColor
        val color: Int,

        @HexColor
        val textColor: Int,

        val transitMode: String,

        val alerts: List<AlertDTO>?
    )
}
