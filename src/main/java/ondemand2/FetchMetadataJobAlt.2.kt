package ondemand2

import com.slack.eithernet.ApiResult
import com.velrilia.mobility.app.norretor.metadata.data.api.dto.MetadataResponseDTO
import com.velrilia.ssg.retrofit2.SsgHttpError
import metadata.MetadataApi

/**
 * Returns the metadata result as is, with no error mapping here.
 */
internal suspend fun fetchMetadataJobAlt(metadataApi: MetadataApi): ApiResult<MetadataResponseDTO, SsgHttpError> {
    return metadataApi.fetchMetadata()
}
