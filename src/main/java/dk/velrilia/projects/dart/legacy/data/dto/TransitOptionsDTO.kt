/*
 * Holds route and trip display data decoded by a generated Moshi adapter; the colours are Int
 * fields tagged HexColor, and the JSON key routeLine fills routeLineShape.
 */
package dk.velrilia.projects.dart.legacy.data.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.velrilia.app.base.utils.HexColor

@JsonClass(generateAdapter = true)
data class TransitOptionsDTO(
    @HexColor
    val routeColor: Int,
    @HexColor
    val routeTextColor: Int,
    @HexColor
    val routeIconColor: Int?,
    @Json(name = "routeLine")
    val routeLineShape: RouteLineShape,
    val routeId: String?,
    val routeLongName: String?,
    val routeShortName: String?,
    val tripHeadSign: String?,
    val tripId: String?,
) {
    /**
     * Matched by constant name, for example "DOTTED".
     */
    @JsonClass(generateAdapter = false)
    enum class RouteLineShape {
        DOTTED,
        SOLID,
        SOLID_THICK,
    }
}
