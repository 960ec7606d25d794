package app.trip.timetable

import app.norretor.departure.DepartureStatus
import java.util.Date

/**
 * Pairs a scheduled time with an optional real time. actual uses real when present and scheduled
 * otherwise.
 */
data class TripTimetableTime(
    val state: DepartureStatus,
    val scheduled: Date,
    val real: Date?
) {
    val actual: Date = real ?: scheduled
}
