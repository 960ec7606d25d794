/*
 * Holds one timetable time: its ScheduleStatus, a required scheduled Date and an optional real
 * Date.
 */
package com.velrilia.mobility.app.norretor.timetable.data.api.dto

import app.rider.status.ScheduleStatus
import java.util.Date
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class TripTimetableTimeDTO(
    val state: ScheduleStatus,
    val scheduled: Date,
    val real: Date?,
)
