/*
 * Fetches metadata through the given MetadataApi and returns its ApiResult as is, with the same
 * body as fetchMetadataJob.
 */
package ondemand2

import com.slack.eithernet.ApiResult
import com.velrilia.mobility.app.norretor.metadata.data.api.dto.MetadataResponseDTO
import com.velrilia.ssg.retrofit2.SsgHttpError
import metadata.MetadataApi

internal suspend fun fetchActiveMetadataJob(
    metadataRepository: MetadataApi
): ApiResult<MetadataResponseDTO, SsgHttpError> {
    return metadataRepository.fetchMetadata()
}
