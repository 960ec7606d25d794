/*
 * Models a stop decoded by a generated Moshi adapter; number and parkingPlaces are the only fields
 * allowed to be absent or null.
 */
package dk.velrilia.projects.dart.legacy.data.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.velrilia.app.base.utils.entity.CoordinateDTO
import app.transport.mode.TransportMode

@JsonClass(generateAdapter = true)
data class StopDTO(
    val id: String,
    val number: String?,
    val name: String,
    val coordinate: CoordinateDTO,
    val transitModes: List<TransportMode>,
    val type: StopType,
    @Json(name = "parkingPlaces")
    val parkingPlaces: Int?,
) {
    /**
     * No generated adapter, so Moshi maps these constants by their names.
     */
    @JsonClass(generateAdapter = false)
    enum class StopType(private val stopType: String) {
        PUBLIC("PUBLIC"),
        GO_LINK("GO_LINK"),
        UNKNOWN("UNKNOWN");

        companion object
    }
}
