/*
 * Maps a filter DTO; the raw id is wrapped in PoiFilterId, and the DTO's default value becomes
 * isEnabled.
 */
package poi.mapping

import app.mapmodels.PoiFilter
import app.mapmodels.PoiFilterId
import com.velrilia.mobility.app.norretor.poi.data.api.dto.POIFilterDTO

fun POIFilterDTO.toDomain() = PoiFilter(
        id = PoiFilterId(id),
        iconUrl = iconUrl,
        title = title,
        isEnabled = default
)
