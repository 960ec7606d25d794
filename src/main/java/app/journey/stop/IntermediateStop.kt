/*
 * A stop passed along a journey; its ids and location are required, while name, alerts and both
 * times may be null.
 */
package app.journey.stop

import app.model.Coordinate
import app.timetable3.ArrivalDepartureTime
import app.norretor.model.Alert

data class IntermediateStop(
    val id: String,
    val feedId: String,
    val name: String?,
    val alerts: List<Alert>?,
    val departure: ArrivalDepartureTime?,
    val arrival: ArrivalDepartureTime?,
    val location: Coordinate
)
