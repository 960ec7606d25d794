/*
 * One trip pattern: its id, its transport mode, and the ordered stops read from the
 * stopsOnTripPattern key.
 */
package dk.velrilia.projects.dart.legacy.data.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import app.transport.mode.TransportMode

@JsonClass(generateAdapter = true)
data class TripPatternDTO(
    val id: String,
    @Json(name = "stopsOnTripPattern")
    val stops: List<StopDTO>,
    val transitMode: TransportMode,
)
