/*
 * Departure status values, which Moshi reads and writes by constant name.
 */
package app.model.status

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class DepartureStatus {
    SIMULATED,
    SCHEDULED,
    ON_TIME,
    EARLY,
    DELAYED,
    CANCELLED,
    SKIPPED,
    UNKNOWN
}
