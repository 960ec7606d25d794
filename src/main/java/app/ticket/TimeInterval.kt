/*
 * Describes one weekly validity window: a weekday, a time-zone id, and "HH:mm:ss" start and end
 * strings. The strings are parsed lazily on first access into LocalTime and DateTimeZone. So a
 * malformed time or an unknown zone id throws only when that property is first read, not at
 * construction.
 */
package app.ticket

import org.joda.time.DateTimeZone
import org.joda.time.LocalTime
import org.joda.time.format.DateTimeFormat

data class TimeInterval(
    val day: Weekday,
    val tzid: String,
    val from: String,
    val to: String
) {
    val startTime: LocalTime by lazy { parseStart(this) }

    val endTime: LocalTime by lazy { parseEnd(this) }

    val zone: DateTimeZone by lazy { parseZone(this) }

    companion object {
        private val TIME_FORMATTER = DateTimeFormat.forPattern("HH:mm:ss")

        private fun parseStart(interval: TimeInterval) =
            LocalTime.parse(interval.from, TIME_FORMATTER)

        private fun parseEnd(interval: TimeInterval) =
            LocalTime.parse(interval.to, TIME_FORMATTER)

        private fun parseZone(interval: TimeInterval) =
            DateTimeZone.forID(interval.tzid)
    }
}
