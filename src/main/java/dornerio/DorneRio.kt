/*
 * Maps a stop DTO into the Stop model. toStop first has toTransitMode resolve every mode against
 * the metadata response and pick one, then takes name, stop specs, icon and favoriting options
 * from that choice, throwing when the choice has no stop specs.
 */
package dornerio

import app.norretor.data.mapAlert
import app.norretor.model.FavoriteState.FavoriteOptions
import app.transit3.findEnrichedTransitMode
import app.transit4.EnrichedTransitMode
import app.transit5.Stop
import app.transit5.Stop.StopProperty
import app.transit5.Stop.UniqueStopId
import com.velrilia.mobility.app.norretor.metadata.data.api.dto.MetadataResponseDTO
import com.velrilia.mobility.app.norretor.stop.data.api.dto.StopDTO
import coordinates.toLatLng

/**
 * Picks the first resolved mode whose stop specs allow favoriting, else the first mode; e.g. modes
 * resolving to [no specs, canFavorite=false] yield the one with no specs, which toStop then
 * rejects. Empty modes make first() throw.
 */
fun StopDTO.toTransitMode(metadataResponseDTO: MetadataResponseDTO): EnrichedTransitMode {
    val transitModes = modes.map {
        findEnrichedTransitMode(it.providerId, it.agencyId, it.transitMode, metadataResponseDTO)
    }

    // prefer a transit mode whose stop specs allow favoriting, otherwise take the first one
    return transitModes.firstOrNull { it.stopSpecs?.canFavorite == true } ?: transitModes.first()
}


fun StopDTO.toStop(metadataResponseDTO: MetadataResponseDTO, appliedFavoriteOptions: FavoriteOptions?): Stop {
    val transitModeSpecs = toTransitMode(metadataResponseDTO)

    val stopSpecs = transitModeSpecs.stopSpecs ?: throw IllegalArgumentException("metadata TransitMode contains no StopSpecs")
    // Looked up by the first mode's agency, which need not be the mode chosen above.
    val firstAggregation =
        metadataResponseDTO.agencies.firstOrNull { it.id == modes.first().agencyId }

    return Stop(
        uniqueId = UniqueStopId(feedId, id),
        name = name,
        code = code,
        description = description,
        location = location.toLatLng(),
        parkingPlaces = parkingPlaces,
        properties = properties.mapNotNull {
            when (it) {
                "WHEELCHAIR_ACCESSIBLE" -> StopProperty.WHEELCHAIR_ACCESSIBLE
                "DEPARTURES_TABLE" -> StopProperty.DEPARTURES_TABLE
                else -> null
            }
        },
        iconUrl = when {
            // One mode uses its own icon; several use the matching agency's aggregation icon when
            // it exists, else the mode icon.
            modes.size == 1 -> stopSpecs.iconUrl
            firstAggregation != null -> firstAggregation.stopAggregationIconUrl
                ?: stopSpecs.iconUrl

            else -> stopSpecs.iconUrl
        },
        transitMode = transitModeSpecs.name,
        agency = this.agency,
        alerts = this.alerts?.map { it.mapAlert() },
        appliedFavoriteOptions = appliedFavoriteOptions,
        availableFavoriteOptions = if (stopSpecs.canFavorite) {
            FavoriteOptions(subscribeForAlerts = stopSpecs.canSubscribeForAlerts)
        } else {
            null
        }
    )
}
