/*
 * Maps an annotation template; the default state is always converted, and a missing selected state
 * stays null.
 */
package poi.mapping

import app.mapmodels.POIAnnotationTemplate
import com.velrilia.mobility.app.norretor.poi.data.api.dto.POIAnnotationTemplateDTO

fun POIAnnotationTemplateDTO.toDomain() = POIAnnotationTemplate(
        default = default.toDomain(),
        selected = selected?.toDomain()
)
