/*
 * Turns an arrival or departure time into a TimeRange and formats it as text. A flexible time
 * becomes its earliest-to-latest window; any other time becomes its effective time alone.
 * Formatting joins start and end with an em dash only when an end exists.
 */
package app.journey.display

import android.content.Context
import app.datetime.formatDateTime
import app.ext.joinWithEmDash
import app.timetable3.ArrivalDepartureTime

internal fun ArrivalDepartureTime.toTimeRange() : TimeRange {
    return when (val flexibility = flexibility) {
        null -> TimeRange(start = effectiveTime)
        else -> TimeRange(start = flexibility.earliest, end = flexibility.latest)
    }
}

@Suppress("NOTHING_TO_INLINE")
internal inline fun TimeRange.formatTimeRange(context: Context) : String {
    val endFormatted  : String? = end?.formatDateTime(context)

    return when {
        endFormatted != null -> joinWithEmDash(start.formatDateTime(context), endFormatted)
        else -> start.formatDateTime(context)
    }
}
