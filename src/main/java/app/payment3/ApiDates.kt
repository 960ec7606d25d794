package app.payment3

import java.util.Date

/**
 * Dates as the API and the local databases write them: ISO-8601 instants in UTC
 * (e.g. "2024-03-01T10:15:30.250Z").
 */
object ApiDates {
    fun format(date: Date): String = date.toInstant().toString()

    fun parse(text: String): Date = Date.from(java.time.OffsetDateTime.parse(text).toInstant())
}
