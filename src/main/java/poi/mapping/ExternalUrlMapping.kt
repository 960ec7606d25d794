/*
 * Maps an external link DTO to the domain model, converting its iOS and Android entries.
 */
package poi.mapping

import app.mapmodels.ExternalUrl
import com.velrilia.mobility.app.norretor.poi.data.api.dto.ExternalUrlDTO

fun ExternalUrlDTO.toDomain() = ExternalUrl(
        ios = ios.toDomain(),
        android = android.toDomain()
)
