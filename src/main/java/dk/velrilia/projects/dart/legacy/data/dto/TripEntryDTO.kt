/*
 * Pairs a stop with optional arrival and departure times for one trip entry.
 */
package dk.velrilia.projects.dart.legacy.data.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TripEntryDTO(
  val stop: SimpleStopDTO,
  val arrival: TripTimeDTO?,
  val departure: TripTimeDTO?
)
