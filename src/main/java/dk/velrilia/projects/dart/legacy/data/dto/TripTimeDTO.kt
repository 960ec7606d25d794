/*
 * Holds a state, a required scheduled Date and an optional real Date; the enum uses Moshi's
 * built-in enum adapter.
 */
package dk.velrilia.projects.dart.legacy.data.dto

import com.squareup.moshi.JsonClass
import java.util.Date

@JsonClass(generateAdapter = true)
data class TripTimeDTO(val state: TripState, val scheduled: Date, val real: Date?) {

  @JsonClass(generateAdapter = false)
  enum class TripState {
    SIMULATED, SCHEDULED, ON_TIME, EARLY, DELAYED, SKIPPED, CANCELLED, UNKNOWN
  }
}
