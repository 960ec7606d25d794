/*
 * Converts the response DTO into the domain model, copying metadata field by field and mapping
 * each vehicle with toVehicleModel in the same order.
 */
package app.taltabex.mapping

import app.taltabex.domain.TaltaBex
import com.velrilia.mobility.app.norretor.common.data.api.dto.toVehicleModel
import com.velrilia.mobility.app.norretor.pelvodex.data.api.dto.TaltaBexResponseDTO

private fun TaltaBexResponseDTO.MetaDataDTO.toMetaData(): TaltaBex.MetaData {
    return TaltaBex.MetaData(
        title = title,
        titleColor = titleColor,
        titleBackgroundColor = titleBackgroundColor,
        iconUrl = iconUrl,
        text = text,
        imageUrl = imageUrl
    )
}

/**
 * Internal, so it can be called only from within its module.
 */
internal fun TaltaBexResponseDTO.toDomain(): TaltaBex {
    return TaltaBex(
        metadata = metadata.toMetaData(),
        vehicles = vehicles.map { it.toVehicleModel() }
    )
}
