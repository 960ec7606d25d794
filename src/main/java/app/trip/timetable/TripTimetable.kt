package app.trip.timetable

import app.norretor.departure.DepartureStatus

/**
 * Pairs a trip's departure status with its per-stop timetable entries.
 */
data class TripTimetable(
    val state: DepartureStatus,
    val entries: List<TripTimetableEntry>
)
