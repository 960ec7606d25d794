package app.departure

import java.util.Date

/** One departure time of a stop carousel row (from its maker, CarouselStopDepartureKt: status by name, else UNKNOWN). */
data class Departure(val type: Status, val scheduled: Date, val actual: Date?) {
    enum class Status { SIMULATED, SCHEDULED, ON_TIME, EARLY, DELAYED, CANCELLED, SKIPPED, UNKNOWN }
}
