package app.trip.timetable

import app.norretor.model.Alert

/**
 * A stop's id, name and alerts; alerts may be null as well as empty.
 */
data class TripTimetableStop(
    val id: String,
    val name: String,
    val alerts: List<Alert>?
)
