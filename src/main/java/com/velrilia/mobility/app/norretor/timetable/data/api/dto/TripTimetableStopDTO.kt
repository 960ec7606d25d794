/*
 * Holds a stop within a trip timetable: a required id and name, plus an alerts list that may be
 * null.
 */
package com.velrilia.mobility.app.norretor.timetable.data.api.dto

import com.velrilia.mobility.app.norretor.common.data.api.dto.AlertDTO
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class TripTimetableStopDTO(
    val id: String,
    val name: String,
    val alerts: List<AlertDTO>?,
)
