/*
 * Maps a provider DTO, converting its type and each map annotation in list order.
 */
package poi.mapping

import app.mapmodels.PoiProvider
import com.velrilia.mobility.app.norretor.poi.data.api.dto.POIProviderDTO

/**
 * A missing external URL stays null, while the annotation list is always mapped.
 */
fun POIProviderDTO.toDomain() = PoiProvider(
        id = id,
        type = type.toDomain(),
        name = name,
        nameShort = nameShort,
        iconUrl = iconUrl,
        imageUrl = imageUrl,
        mapAnnotations = mapAnnotations.map { it.toDomain() },
        externalUrl = externalUrl?.toDomain()
)
