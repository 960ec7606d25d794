/*
 * Formats Dates with SimpleDateFormat patterns and reads weekdays through Joda, plus java.time
 * checks for whether two moments share a local calendar day. Day and month order depends only on
 * whether the locale equals Locale.US, and the clock style follows the device's 24-hour setting.
 * Null Dates format to dash placeholders instead of failing. Every helper builds a fresh formatter
 * per call.
 */
package app.datetime

import android.content.Context
import android.text.format.DateFormat
import app.ext.currentLocale
import org.joda.time.DateTime
import java.text.SimpleDateFormat
import java.time.Instant
import java.time.ZoneId
import java.time.ZonedDateTime
import java.util.Date
import java.util.Locale

/**
 * Only an exact match with Locale.US is month-first; for example, en_CA is not equal and gets
 * dd/MM.
 */
fun localeDateTimePattern(locale: Locale): String =
    if (locale == Locale.US) "MM/dd/yyyy - HH:mm" else "dd/MM/yyyy - HH:mm"

fun localeDateTimeAmPmPattern(locale: Locale): String =
    if (locale == Locale.US) "MM/dd/yyyy - h:mm a" else "dd/MM/yyyy - h:mm a"

fun localeDatePattern(locale: Locale): String =
    if (locale == Locale.US) "MM/dd/yyyy" else "dd/MM/yyyy"

fun createLongDateTimeFormat(context: Context, locale: Locale): SimpleDateFormat {
    // The device 24-hour clock setting is read here, so the same locale can give either pattern.
    val is24HourFormat = DateFormat.is24HourFormat(context)

    val pattern = if (is24HourFormat) {
        "MMMM dd, yyyy HH:mm"
    } else {
        "MMMM dd, yyyy h:mm a"
    }

    return SimpleDateFormat(pattern, locale)
}

fun createTimeOnlyFormat(context: Context, locale: Locale): SimpleDateFormat {
    val is24HourFormat = DateFormat.is24HourFormat(context)
    val pattern = if (is24HourFormat) {
        "HH:mm"
    } else {
        "h:mm a"
    }

    return SimpleDateFormat(pattern, locale)
}

fun createLocaleDateTimeFormat(context: Context, locale: Locale): SimpleDateFormat {
    val is24HourFormat = DateFormat.is24HourFormat(context)
    val pattern = if (is24HourFormat) localeDateTimePattern(locale) else localeDateTimeAmPmPattern(locale)
    return SimpleDateFormat(pattern, locale)
}

fun createLocaleDateFormat(locale: Locale): SimpleDateFormat =
    SimpleDateFormat(localeDatePattern(locale), locale)

fun Date.dayOfWeek(): Int {
    // Joda numbers days ISO-style, Monday 1 to Sunday 7, and reads the Date in Joda's default
    // zone.
    val dateTime = DateTime(this)
    return dateTime.dayOfWeek
}

fun Date.formatShortWeekdayMonthDay(context: Context): String {
    val dateFormat = SimpleDateFormat("EEE MMM dd", context.currentLocale())
    return dateFormat.format(this)
}

fun Date.formatMonthDay(context: Context): String {
    val dateFormat = SimpleDateFormat("MMMM dd", context.currentLocale())
    return dateFormat.format(this)
}

fun Date.formatTime(context: Context): String {
    return createTimeOnlyFormat(context, context.currentLocale()).format(this)
}

fun Date.formatTimeWithLocale(context: Context, locale: Locale): String {
    return createTimeOnlyFormat(context, locale).format(this)
}

fun Date.formatDateTimeWithLocale(context: Context, locale: Locale): String {
    return createLongDateTimeFormat(context, locale).format(this)
}

fun Date?.formatDateTimeOrPlaceholder(context: Context, locale: Locale): String {
    if (this == null) {
        // The placeholder has the same digit layout as the 24-hour pattern dd/MM/yyyy - HH:mm.
        return "--/--/---- - --:--"
    }
    return createLocaleDateTimeFormat(context, locale).format(this)
}

fun Date?.formatDateOrPlaceholder(locale: Locale): String {
    if (this == null) {
        return "--/--/----"
    }
    return createLocaleDateFormat(locale).format(this)
}


fun Instant.isSameDay(other: Instant, zoneId: ZoneId = ZoneId.systemDefault()): Boolean =
    atZone(zoneId).isSameLocalDay(other.atZone(zoneId))

fun ZonedDateTime.isSameLocalDay(other: ZonedDateTime): Boolean =
    toLocalDate() == other.toLocalDate()

fun Instant.isInstantToday(zoneId: ZoneId = ZoneId.systemDefault()): Boolean =
    isSameDay(Instant.now(), zoneId)

fun ZonedDateTime.isZonedDateTimeToday(): Boolean =
    isSameLocalDay(ZonedDateTime.now(zone))

fun Date.isDateToday(zoneId: ZoneId = ZoneId.systemDefault()): Boolean =
    toInstant().isSameDay(Instant.now(), zoneId)
