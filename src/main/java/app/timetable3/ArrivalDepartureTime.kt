/*
 * Holds a scheduled instant with an optional flexibility window, an optional real-time instant and
 * a status.
 */
package app.timetable3

import app.schedule.ScheduleStatus
import java.time.Instant

data class ArrivalDepartureTime(
    val scheduled: Instant,
    val flexibility: Flexibility?,
    val realTime: Instant?,
    val status: ScheduleStatus,
) {
    data class Flexibility(
        val earliest: Instant,
        val latest: Instant,
    )

    /**
     * Uses realTime when present and falls back to scheduled otherwise.
     */
    val effectiveTime = realTime ?: scheduled
}
