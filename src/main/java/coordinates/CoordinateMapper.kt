package coordinates

import app.model.Coordinate
import com.velrilia.app.base.utils.entity.CoordinateDTO

/**
 * Maps a [CoordinateDTO] to a [Coordinate].
 */

fun CoordinateDTO.toLatLng() = Coordinate(lat, lng)
