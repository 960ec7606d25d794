/*
 * Converts transit stops between the app's Stop model and the stored PlaceSummary record, and
 * builds a Stop from either a stored record or a network StopDTO. Writing flattens the coordinate
 * into latitude and longitude and maps transit modes through TransportMode. Reading rebuilds the
 * Coordinate and takes the favourite flag and last-used date from the caller, since neither source
 * carries them.
 */
package app.favourite.mapping

import app.model.Coordinate
import app.places.PlaceSummary
import app.transit2.Stop
import app.transport.mode.TransportMode
import app.transport.mode.toModel
import dk.velrilia.projects.dart.legacy.data.dto.StopDTO
import java.util.Date

/**
 * Leaves out the internal row id. A null stop number is stored as an empty string, so it reads
 * back as empty rather than null.
 */
fun Stop.toStopDB(): PlaceSummary =
    PlaceSummary(
        id,
        number ?: "",
        name,
        coordinate.latitude,
        coordinate.longitude,
        type,
        transitModes.map { TransportMode.fromTransitMode(it) },
        parkingPlaces
    )

/**
 * Same as above, but passes the given internal row id as the first argument.
 */
fun Stop.toStopDB(internalDbId: Long): PlaceSummary =
    PlaceSummary(
        internalDbId,
        id,
        number ?: "",
        name,
        coordinate.latitude,
        coordinate.longitude,
        type,
        transitModes.map { TransportMode.fromTransitMode(it) },
        parkingPlaces
    )

/**
 * Takes number from the record's name, name from its subtitle, and parkingPlaces from routeCount.
 */
fun toStop(stopDb: PlaceSummary, isFavourized: Boolean, lastUsed: Date): Stop =
    Stop(
        id = stopDb.id,
        number = stopDb.name,
        name = stopDb.subtitle,
        coordinate = Coordinate(
            latitude = stopDb.latitude,
            longitude = stopDb.longitude
        ),
        transitModes = stopDb.routes.map {
            it.toModel()
        },
        favourized = isFavourized,
        lastUsed = lastUsed,
        type = stopDb.stopCategory,
        parkingPlaces = stopDb.routeCount
    )

fun toStop(stop: StopDTO, isFavourized: Boolean, lastUsed: Date): Stop =
    Stop(
        id = stop.id,
        number = stop.number,
        name = stop.name,
        coordinate = Coordinate(
            latitude = stop.coordinate.lat,
            longitude = stop.coordinate.lng
        ),
        transitModes = stop.transitModes.map {
            it.toModel()
        },
        favourized = isFavourized,
        lastUsed = lastUsed,
        type = toStopType(stop.type),
        parkingPlaces = stop.parkingPlaces
    )

/**
 * PUBLIC, GO_LINK and UNKNOWN map one to one, and any other DTO type falls back to UNKNOWN.
 */
fun toStopType(stopType: StopDTO.StopType): Stop.StopType {
    return when (stopType) {
        StopDTO.StopType.PUBLIC -> Stop.StopType.PUBLIC
        StopDTO.StopType.GO_LINK -> Stop.StopType.GO_LINK
        StopDTO.StopType.UNKNOWN -> Stop.StopType.UNKNOWN
        else -> Stop.StopType.UNKNOWN
    }
}
