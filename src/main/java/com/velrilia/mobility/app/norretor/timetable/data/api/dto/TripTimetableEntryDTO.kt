/*
 * Holds one timetable row: the stop, plus optional arrival and departure times, read by a
 * generated Moshi adapter.
 */
package com.velrilia.mobility.app.norretor.timetable.data.api.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class TripTimetableEntryDTO(
    val stop: TripTimetableStopDTO,
    val arrival: TripTimetableTimeDTO?,
    val departure: TripTimetableTimeDTO?,
)
