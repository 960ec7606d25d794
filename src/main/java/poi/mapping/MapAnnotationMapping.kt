package poi.mapping

import app.mapmodels.MapAnnotation
import com.velrilia.mobility.app.norretor.poi.data.api.dto.MapAnnotationDTO

/**
 * The radius is copied as given, not converted.
 */
fun MapAnnotationDTO.toDomain() = MapAnnotation(
        radius = radius,
        clickable = clickable,
        zIndex = zIndex,
        template = template.toDomain()
)
