/*
 * Copies a detail item's name, count, icon URL and unit unchanged into the domain model.
 */
package poi.mapping

import app.mapmodels.PoiDetailItem
import com.velrilia.mobility.app.norretor.poi.data.api.dto.POIDetailItemDTO

fun POIDetailItemDTO.toDomain() = PoiDetailItem(
        name = name,
        count = count,
        iconUrl = iconUrl,
        unit = unit
)
