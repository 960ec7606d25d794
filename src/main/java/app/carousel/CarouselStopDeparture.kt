/*
 * Holds one departure for display: the trip id and head sign, the route names and hex colours, the
 * departure times and an optional alert icon resource.
 */
package app.carousel

import app.departure.Departure
import com.velrilia.app.base.utils.HexColor

data class CarouselStopDeparture(
    val trip: Trip,
    val route: Route,
    val departure: Departure,
    val alertIconRes: Int?,
) {
    data class Trip(
        val id: String,
        val headSign: String,
    )

    data class Route(
        val name: String,
        val nameShort: String,
        @HexColor
        val textColor: Int,
        @HexColor
        val color: Int,
    )
}
