/*
 * Formats a Date as two lines, a date and then a time, in the locale and time zone of a
 * ZonedContextWrapper. Patterns and formatters are built once at construction from
 * locale-preferred skeletons, so a later change to the context's locale does not reach an existing
 * instance.
 */
package app.welriro.service

import android.text.format.DateFormat
import app.ext.currentLocale
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.Date

class TicketDateFormatter(val ticketInspectionContext: ZonedContextWrapper) {
        private val locale = ticketInspectionContext.currentLocale()
        private val datePattern = DateFormat.getBestDateTimePattern(locale, "dd/MM/yyyy")
        /**
         * The jj skeleton lets the platform choose 12- or 24-hour form for the locale.
         */
        private val timePattern = DateFormat.getBestDateTimePattern(locale, "jj:mm")
        private val dateFormatter = DateTimeFormatter.ofPattern(datePattern, locale)
        private val timeFormatter = DateTimeFormatter.ofPattern(timePattern, locale)

        /**
         * A null date gives a dashed placeholder with the same two-line shape.
         */
        fun formatDateTime(date: Date?): String {
            return date?.let {
                val zoneDateTime = ZonedDateTime.ofInstant(it.toInstant(), ticketInspectionContext.zoneId)
                zoneDateTime.format(dateFormatter) + "\n" + zoneDateTime.format(timeFormatter)
            } ?: "--/--/----\n--:-- --"
        }

        companion object
    }
