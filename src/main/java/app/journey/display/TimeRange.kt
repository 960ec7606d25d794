/*
 * Holds a start instant and an optional end, compared field by field. A null end marks a single
 * point in time and adds 0 to the hash.
 */
package app.journey.display

import java.time.Instant

class TimeRange(val start: Instant, val end: Instant? = null) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TimeRange) return false

        if (start != other.start) return false
        if (end != other.end) return false

        return true
    }

    override fun hashCode(): Int {
        var result = start.hashCode()
        result = 31 * result + (end?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "TimeRange(start=$start, end=$end)"
    }
}
