/*
 * Describes one journey leg read from JSON: its distance and duration, start and end places, path
 * coordinates, transit mode and optional transit options.
 */
package dk.velrilia.projects.dart.legacy.data.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.velrilia.app.base.utils.entity.CoordinateDTO
import transit.TransitMode

@JsonClass(generateAdapter = true)
data class JourneyLegDTO(
  @Json(name = "distance")
  val distanceMeters: Float,
  @Json(name = "duration")
  val durationSeconds: Long,
  val from: JourneyLegPlaceDTO,
  val geometry: List<CoordinateDTO>,
  val to: JourneyLegPlaceDTO,
  val transitMode: TransitMode,
  val transitOptions: TransitOptionsDTO?
) {
  companion object
}
