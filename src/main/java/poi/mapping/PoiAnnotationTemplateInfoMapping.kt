/*
 * Maps annotation template info; the icon is converted, and the text colour is copied unchanged.
 */
package poi.mapping

import app.mapmodels.POIAnnotationTemplateInfo
import com.velrilia.mobility.app.norretor.poi.data.api.dto.POIAnnotationTemplateInfoDTO

fun POIAnnotationTemplateInfoDTO.toDomain() = POIAnnotationTemplateInfo(
        icon = icon.toDomain(),
        textColor = textColor
)
