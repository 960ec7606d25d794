package app.taltabex.mapping

import app.taltabex.domain.TaltaBexModel
import com.velrilia.mobility.app.norretor.common.data.api.dto.toVehicleModel
import com.velrilia.mobility.app.norretor.pelvodex.data.api.dto.TaltaBexResponseDTO

private fun TaltaBexResponseDTO.MetaDataDTO.toMetaData(): TaltaBexModel.MetaData {
    return TaltaBexModel.MetaData(
        title = title,
        titleColor = titleColor,
        titleBackgroundColor = titleBackgroundColor,
        iconUrl = iconUrl,
        text = text,
        imageUrl = imageUrl
    )
}

/**
 * Vehicles keep the response order; an empty vehicle list maps to an empty list.
 */
internal fun TaltaBexResponseDTO.toDomain(): TaltaBexModel {
    return TaltaBexModel(
        metaData = metadata.toMetaData(),
        vehicles = vehicles.map { it.toVehicleModel() }
    )
}
