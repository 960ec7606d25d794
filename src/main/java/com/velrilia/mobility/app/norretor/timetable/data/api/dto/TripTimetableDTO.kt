/*
 * Holds a trip's timetable: a ScheduleStatus and its stop entries in list order, parsed by a
 * generated Moshi adapter.
 */
package com.velrilia.mobility.app.norretor.timetable.data.api.dto

import app.rider.status.ScheduleStatus
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class TripTimetableDTO(
    val state: ScheduleStatus,
    val entries: List<TripTimetableEntryDTO>,
)
