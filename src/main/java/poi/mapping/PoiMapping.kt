/*
 * Maps a POI DTO to the domain using a provider passed in by the caller.
 */
package poi.mapping

import app.mapmodels.Poi
import app.mapmodels.PoiProvider
import com.velrilia.mobility.app.norretor.poi.data.api.dto.POIDTO
import coordinates.toLatLng

/**
 * The coordinate is converted through toLatLng, and a missing template stays null.
 */
fun POIDTO.toDomain(provider: PoiProvider) = Poi(
        id = id,
        provider = provider,
        coordinate = coordinate.toLatLng(),
        orientation = orientation,
        overlay = overlay,
        template = template?.toDomain()
)
