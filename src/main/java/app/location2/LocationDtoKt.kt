/*
 * Maps a Location2 to the DTO form used by the location layer.
 */
package app.location2

import app.model.toCoordinateDTO
import com.velrilia.app.location.dto.LocationDTO

fun Location2.toLocationDto(): LocationDTO {
    return LocationDTO(
        coordinate = coordinate.toCoordinateDTO(),
        accuracy = accuracy.toInt()
    )
}
