/*
 * Formats an Event's start and end instants as display or accessibility text in the device's
 * default time zone. Both public extensions build a locale-aware formatter and delegate to
 * formatEventRange, which collapses a same-day event to one value.
 */
package app.events.ui

import android.content.Context
import android.text.format.DateFormat
import app.datetime.createDateTimeFormatter
import app.datetime.isSameLocalDay
import app.ext.currentLocale
import app.resources.ResourceIds
import event.model.Event
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

internal fun formatEventRange(context: Context, event: Event, formatter: DateTimeFormatter, forA11y: Boolean): String {
    val zonedStartDate = ZonedDateTime.ofInstant(event.startDate, ZoneId.systemDefault())
    val zonedEndDate = ZonedDateTime.ofInstant(event.endDate, ZoneId.systemDefault())
    // When isSameLocalDay matches the two values, only the start is printed, so an event running
    // 10:00 to 18:00 on one day shows a single value even if the formatter includes times.
    return if (zonedStartDate.isSameLocalDay(zonedEndDate)) {
        formatter.format(zonedStartDate)
    } else {
        val startString = formatter.format(zonedStartDate)
        val endString = formatter.format(zonedEndDate)
        // Screen readers get a resource string with the two values as arguments instead of a bare
        // dash.
        if (forA11y) {
            context.getString(ResourceIds.event_date_range_accessibility, startString, endString)
        } else {
            "$startString - $endString"
        }
    }
}

fun Event.formatEventRangeWithLocale(context: Context, forA11y: Boolean): String {
    val formatter = createDateTimeFormatter(context.currentLocale(), ZoneId.systemDefault())
    return formatEventRange(context, this, formatter, forA11y)
}

fun Event.formatEventDayRange(context: Context, forA11y: Boolean): String {
    // Lets the platform reorder the day and month skeleton for the locale, so US English puts the
    // month before the day.
    val pattern = DateFormat.getBestDateTimePattern(context.currentLocale(), "dd MMM")
    val formatter = DateTimeFormatter.ofPattern(
        pattern,
        context.currentLocale()
    ).withZone(ZoneId.systemDefault())
    return formatEventRange(context, this, formatter, forA11y)
}
