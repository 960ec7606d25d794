/*
 * Names a place on a journey leg and carries four optional dates; only the name is required.
 */
package dk.velrilia.projects.dart.legacy.data.dto

import com.squareup.moshi.JsonClass
import java.util.Date

@JsonClass(generateAdapter = true)
data class JourneyLegPlaceDTO(
  val arrival: Date?,
  val departure: Date?,
  val arrivalMax: Date?,
  val departureMax: Date?,
  val name: String
) {
  companion object
}
