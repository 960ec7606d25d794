/*
 * Parses a weekday name into Weekday, ignoring case, and throws when no constant matches.
 */
package app.ticket

fun String.toDayOfWeek(): Weekday {
    return Weekday.values().find { it.name.equals(this, true) } ?: throw RuntimeException(
        "DayOfWeek does not conform to any valid value: $this"
    )
}
