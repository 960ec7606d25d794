/*
 * Finds the next applicable TimeInterval for a moment inside a TimePeriod. findInterval checks the
 * period's date window, shifts the moment into the first interval's zone, and walks the weekdays
 * through findIntervalForDay. That function returns the earliest interval on a day that covers or
 * follows a given local time.
 */
package app.ticket

import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.LocalTime
import org.joda.time.format.DateTimeFormat
import org.joda.time.format.DateTimeFormatter

fun findInterval(timePeriod: TimePeriod?, referenceTime: DateTime): TimeInterval? {
    if (timePeriod == null) {
        return null
    }
    val start = DateTime(timePeriod.from)
    val end = DateTime(timePeriod.to)
    // Both bounds are exclusive, so a reference exactly at from or at to gives null.
    if (!referenceTime.isAfter(start) || !referenceTime.isBefore(end)) {
        return null
    }
    val referenceTimeZoned = referenceTime.withZone(getTimeZone(timePeriod))
    val weekDay = referenceTimeZoned.dayOfWeek
    // Looks at the reference day and the six days after it; later days are searched from midnight.
    for (i in 0..6) {
        // Wraps ISO weekday numbers 1..7; for example, weekDay 6 with i 2 gives (6+2-1)%7+1 = 1,
        // Monday.
        val day: Int = (weekDay + i - 1) % 7 + 1
        val time = if (day == weekDay) {
            referenceTimeZoned.toLocalTime()
        } else {
            LocalTime.MIDNIGHT
        }
        // Returns the first hit; continue only moves on when that day has no match.
        return findIntervalForDay(timePeriod.intervals, day, time) ?: continue
    }
    return null
}

fun findIntervalForDay(intervals: List<TimeInterval>?, dayOfWeek: Int, referenceTime: LocalTime): TimeInterval? {
    val sortedOnDay = intervals?.filter { it.day.constant == dayOfWeek }?.sortedBy { it.startTime }
    sortedOnDay?.asSequence()?.forEach {
        // The list is sorted by startTime, so the first interval that contains or follows
        // referenceTime is the earliest candidate.
        if (containsLocalTime(it, referenceTime) || it.startTime.isAfter(referenceTime)) {
            return it
        }
    }

    return null
}

fun getTimeZone(timePeriod: TimePeriod?): DateTimeZone? {
    return timePeriod?.intervals?.firstOrNull()?.zone
}

fun containsTime(interval: TimeInterval, time: DateTime): Boolean {
    val timeZone = interval.zone
    val localTime: LocalTime = time.withZone(timeZone).toLocalTime()

    return containsLocalTime(interval, localTime)
}

fun containsLocalTime(interval: TimeInterval, time: LocalTime): Boolean {
    // Times equal to the start or end count as contained.
    return interval.startTime.isBefore(time) && interval.endTime.isAfter(time) ||
            interval.startTime.isEqual(time) || interval.endTime.isEqual(time)
}

val TIME_FORMATTER: DateTimeFormatter = DateTimeFormat.forPattern("HH:mm:ss")
