/*
 * Converts a StopDeparture into a CarouselStopDeparture, turning null route names and head signs
 * into empty strings and departure instants into Dates.
 */
package app.carousel

import app.departure.Departure
import app.transit5.StopDeparture
import java.util.Date

/**
 * The status is matched by enum name, so a source status with no same-named Departure.Status
 * becomes UNKNOWN. A missing real-time value leaves actual null, and the alert icon is null when
 * the route has no alerts.
 */
fun StopDeparture.toCarouselStopDeparture() =
    CarouselStopDeparture(
        trip =
            CarouselStopDeparture.Trip(
                id = trip.tripId,
                headSign = trip.headSign.orEmpty(),
            ),
        route =
            CarouselStopDeparture.Route(
                name = trip.route.name.orEmpty(),
                nameShort = trip.route.nameShort.orEmpty(),
                textColor = trip.route.textColor,
                color = trip.route.color,
            ),
        departure =
            Departure(
                type = Departure.Status.values().find { it.name == this.departure.status.name } ?: Departure.Status.UNKNOWN,
                scheduled = Date.from(this.departure.scheduled),
                actual = this.departure.realTime?.let { Date.from(it) },
            ),
        alertIconRes = this.trip.route.alerts?.disruptionSeverityIcon(),
    )
