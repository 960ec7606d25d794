/*
 * Enumerates schedule states; it is annotated so that Moshi generates no adapter for it.
 */
package app.rider.status

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class ScheduleStatus {
  SIMULATED,
  SCHEDULED,
  ON_TIME,
  EARLY,
  DELAYED,
  SKIPPED,
  CANCELLED,
  UNKNOWN,
}
