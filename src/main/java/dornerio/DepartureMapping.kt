/*
 * Maps a stop-departure DTO into the StopDeparture model by converting its trip, and through it
 * the route, in nested steps; the metadata response is passed down each level so the route's
 * transit mode can be resolved from it.
 */
package dornerio

import app.norretor.data.mapAlert
import app.norretor.data.mapArrivalDeparture
import app.norretor.data.mapOccupancy
import app.transit3.findTransitMode
import app.transit5.StopDeparture
import app.transit5.StopDeparture.Trip.UniqueTripId
import com.velrilia.mobility.app.norretor.metadata.data.api.dto.MetadataResponseDTO
import com.velrilia.mobility.app.norretor.stop.data.api.dto.StopDepartureDTO

fun StopDepartureDTO.RouteDTO.toRouteDeparture(metadataResponseDTO: MetadataResponseDTO) : StopDeparture.Route {
    // The argument is the DTO's own transitMode property; the local of the same name shadows it
    // only after this line.
    val transitMode = findTransitMode(transitMode, metadataResponseDTO)
    val mode = StopDeparture.Route.TransitMode(transitMode.type, transitMode.name, transitMode.iconUrl)
    // Null alerts stay null rather than becoming an empty list.
    val mappedAlerts = alerts?.map { it.mapAlert() }
    return StopDeparture.Route(id, feedId, longName, shortName, color, textColor, mode, mappedAlerts)
}

fun StopDepartureDTO.TripDTO.toTripDeparture(metadataResponseDTO: MetadataResponseDTO): StopDeparture.Trip =
    StopDeparture.Trip(
        uniqueId = UniqueTripId.create(feedId, id),
        headSign = headSign,
        occupancy = occupancy?.mapOccupancy(),
        route = route.toRouteDeparture(metadataResponseDTO)
    )

fun StopDepartureDTO.toStopDeparture(metadataResponseDTO: MetadataResponseDTO): StopDeparture =
    StopDeparture(
        id = id,
        trip = trip.toTripDeparture(metadataResponseDTO),
        departure = departure.mapArrivalDeparture()
    )
