/*
 * Builds a point-of-interest detail from its DTO, taking the provider from the caller rather than
 * from the DTO.
 */
package poi.mapping

import app.mapmodels.PoiDetail
import app.mapmodels.PoiProvider
import app.model.Coordinate
import com.velrilia.mobility.app.norretor.poi.data.api.dto.POIDetailDTO

/**
 * The coordinate is rebuilt from lat and lng. A null item list or external URL stays null, and an
 * empty item list maps to an empty list.
 */
fun POIDetailDTO.toDomain(provider: PoiProvider) = PoiDetail(
        id = id,
        provider = provider,
        coordinate = Coordinate(coordinate.lat, coordinate.lng),
        name = name,
        nameShort = nameShort,
        text = text,
        iconUrl = iconUrl,
        imageUrl = imageUrl,
        items = items?.map { it.toDomain() },
        externalUrl = externalUrl?.toDomain()
)
