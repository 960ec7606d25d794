/*
 * Copies a platform link's app URI and fallback URL unchanged into the domain model.
 */
package poi.mapping

import app.mapmodels.ExternalUrlPlatform
import com.velrilia.mobility.app.norretor.poi.data.api.dto.ExternalUrlPlatformDTO

fun ExternalUrlPlatformDTO.toDomain() = ExternalUrlPlatform(
        appUri = appUri,
        fallbackUrl = fallbackUrl
)
