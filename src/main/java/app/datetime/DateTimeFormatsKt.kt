/*
 * Builds locale-aware java.time formatters from Android best-pattern skeletons and uses them to
 * turn Instants into date-time or time-only strings in a chosen zone. A new formatter is created
 * on every call. The Instant helpers default to the context's current locale and the system time
 * zone.
 */
package app.datetime

import android.content.Context
import app.ext.currentLocale
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale

fun createDateTimeFormatter(locale: Locale, zoneId: ZoneId): DateTimeFormatter {
    // The skeleton gives the fields, and the platform orders them for the locale; jj asks for that
    // locale's preferred 12- or 24-hour clock.
    val pattern = android.text.format.DateFormat.getBestDateTimePattern(
        locale,
        "dd MMM, yyyy jj:mm",
    )
    // The zone is needed because an Instant has no date fields of its own, and formatting it with
    // date or time fields and no zone throws.
    return DateTimeFormatter.ofPattern(pattern, locale)
        .withZone(zoneId)
}

fun createDateFormatter(locale: Locale, zoneId: ZoneId): DateTimeFormatter {
    val pattern = android.text.format.DateFormat.getBestDateTimePattern(
        locale,
        "dd/MM/yyyy",
    )
    return DateTimeFormatter.ofPattern(pattern, locale)
        .withZone(zoneId)
}

fun createTimeFormatter(locale: Locale, zoneId: ZoneId): DateTimeFormatter {
    val pattern = android.text.format.DateFormat.getBestDateTimePattern(
        locale,
        "jj:mm",
    )
    return DateTimeFormatter.ofPattern(pattern, locale)
        .withZone(zoneId)
}

fun Instant.formatDateTime(
    context: Context,
    locale: Locale = context.currentLocale(),
    zoneId: ZoneId = ZoneId.systemDefault()
): String {
    return createDateTimeFormatter(locale, zoneId).format(this)
}

fun Instant.formatTimeOnly(
    context: Context,
    locale: Locale = context.currentLocale(),
    zoneId: ZoneId = ZoneId.systemDefault()
): String {
    return createTimeFormatter(locale, zoneId).format(this)
}

fun Instant.minusDuration(duration: kotlin.time.Duration): Instant {
    // Only whole milliseconds are subtracted, so a 1.5 ms duration subtracts 1 ms.
    return this.minusMillis(duration.inWholeMilliseconds)
}
