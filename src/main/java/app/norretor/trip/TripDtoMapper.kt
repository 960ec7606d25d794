/*
 * Builds a domain Trip from a trip DTO and its metadata. The DTO's route goes through
 * RouteDTOMapper. Only on success is a Trip assembled; a failure passes its exception through
 * unchanged.
 */
package app.norretor.trip

import app.map4.GeoMath
import app.model.Coordinate
import app.routemapper.RouteDTOMapper
import app.norretor.data.mapOccupancy
import app.trip.model.Trip
import com.velrilia.mobility.app.norretor.metadata.data.api.dto.MetadataResponseDTO
import com.velrilia.mobility.app.norretor.trip.data.api.dto.TripDTO
import retry2.Result

class TripDtoMapper(
    private val routeDTOMapper: RouteDTOMapper,
    private val latLngCalculator: GeoMath
) {

    suspend fun hydrateTripDTO(metadataResponseDTO: MetadataResponseDTO, tripDTO: TripDTO): Result<Trip> =
        when (val result = routeDTOMapper.hydrateRouteDTOs(metadataResponseDTO, tripDTO.route)) {
            is Result.Success -> {
                // Takes the first hydrated route. A success carrying an empty list makes first()
                // throw NoSuchElementException.
                val route = result.value.first()
                Result.Success(
                    Trip(
                        uniqueId = Trip.UniqueTripId(tripDTO.description),
                        headSign = tripDTO.headSign,
                        occupancy = tripDTO.occupancy?.let { it.mapOccupancy() },
                        geometry = tripDTO.geometry?.let { latLngCalculator.decode(it).map { Coordinate(it.latitude, it.longitude) } } ?: emptyList(),
                        route = route
                    )
                )
            }
            is Result.Failure -> Result.Failure(result.exception)
        }
}
