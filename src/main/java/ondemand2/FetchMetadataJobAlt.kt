/*
 * Returns MetadataApi.fetchMetadata's result unchanged; the combine functions here call
 * fetchMetadataJob, not this one.
 */
package ondemand2

import com.slack.eithernet.ApiResult
import com.velrilia.mobility.app.norretor.metadata.data.api.dto.MetadataResponseDTO
import com.velrilia.ssg.retrofit2.SsgHttpError
import metadata.MetadataApi

internal suspend fun fetchMetadataJobAlt(metadataApi: MetadataApi): ApiResult<MetadataResponseDTO, SsgHttpError> =
    metadataApi.fetchMetadata()
