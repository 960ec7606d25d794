/*
 * Holds one scheduled time with an optional flexibility window and realtime estimate, plus a
 * status. Only scheduled and status are required.
 */
package com.velrilia.mobility.app.norretor.common.data.api.dto

import com.squareup.moshi.JsonClass
import app.model.status.DepartureStatus
import java.util.Date

@JsonClass(generateAdapter = true)
data class ArrivalDepartureTimeDTO(
    val scheduled: Date,
    val flexibility: FlexibilityDTO?,
    val realtime: Date?,
    val status: DepartureStatus,
) {
    @JsonClass(generateAdapter = true)
    data class FlexibilityDTO(
        val earliest: Date,
        val latest: Date,
    )
}
