/*
 * Identifies a stop by a required id and name.
 */
package dk.velrilia.projects.dart.legacy.data.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SimpleStopDTO(
  val id: String,
  val name: String
)
