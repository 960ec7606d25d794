package poi.mapping

import app.mapmodels.MapAnnotation
import com.velrilia.mobility.app.norretor.poi.data.api.dto.MapAnnotationDTO

/**
 * The DTO's radius becomes radiusInMeters; the value itself is not converted.
 */
fun MapAnnotationDTO.toDomain() = MapAnnotation(
        radiusInMeters = radius,
        isClickable = isClickable,
        zIndex = zIndex,
        template = template.toDomain()
)
