package poi.mapping

import app.mapmodels.VisualAsset
import com.velrilia.mobility.app.norretor.poi.data.api.dto.VisualAssetDTO

/**
 * The url and colour are copied; the size is mapped to PoiSize.
 */
internal fun VisualAssetDTO.toDomain() = VisualAsset(
        url = url,
        placeHolderColor = placeHolderColor,
        size = size.toDomain()
)
