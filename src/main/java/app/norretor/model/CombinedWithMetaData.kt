/*
 * Holds a response payload together with a metadata response DTO.
 */
package app.norretor.model

import com.velrilia.mobility.app.norretor.metadata.data.api.dto.MetadataResponseDTO

data class CombinedWithMetaData<T>(val metadataDTO: MetadataResponseDTO, val dto: T)
