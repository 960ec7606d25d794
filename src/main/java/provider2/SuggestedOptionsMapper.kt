/*
 * Maps SuggestedOptions to its DTO; a null location stays null, otherwise toCoordinateDTO converts
 * it.
 */
package provider2

import app.model.toCoordinateDTO
import com.velrilia.mobility.app.mobility.provider.data.api.dto.SuggestedOptionsDTO

fun SuggestedOptions.toDto(): SuggestedOptionsDTO {
    return SuggestedOptionsDTO(
        location?.toCoordinateDTO()
    )
}
