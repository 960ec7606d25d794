/*
 * Copies width and height unchanged into the domain size.
 */
package poi.mapping

import app.mapmodels.PoiSize
import com.velrilia.mobility.app.norretor.poi.data.api.dto.POISizeDTO

fun POISizeDTO.toDomain() = PoiSize(
        width = width,
        height = height
)
