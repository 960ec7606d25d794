package poi.mapping

import app.mapmodels.VisualAsset
import com.velrilia.mobility.app.norretor.poi.data.api.dto.VisualAssetDTO

/**
 * The DTO's url becomes iconUrl; the size is mapped to PoiSize.
 */
internal fun VisualAssetDTO.toDomain() = VisualAsset(
        iconUrl = url,
        placeholderColor = placeHolderColor,
        size = size.toDomain()
)
