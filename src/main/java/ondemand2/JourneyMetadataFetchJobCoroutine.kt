/*
 * Fetches metadata once from the given MetadataApi in the caller's coroutine context and returns
 * its ApiResult unchanged.
 */
package ondemand2

import com.slack.eithernet.ApiResult
import com.velrilia.mobility.app.norretor.metadata.data.api.dto.MetadataResponseDTO
import com.velrilia.ssg.retrofit2.SsgHttpError
import metadata.MetadataApi

suspend fun journeyMetadataFetchJobCoroutine(metadataApi: MetadataApi): ApiResult<MetadataResponseDTO, SsgHttpError> {
    return metadataApi.fetchMetadata()
}
