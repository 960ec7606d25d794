/*
 * Delegates to metadataApi.fetchMetadata and returns its ApiResult as is; unlike the combined
 * fetchers it neither switches dispatcher nor starts async work.
 */
package app.norretor.stop

import com.slack.eithernet.ApiResult
import com.velrilia.mobility.app.norretor.metadata.data.api.dto.MetadataResponseDTO
import com.velrilia.ssg.retrofit2.SsgHttpError
import metadata.MetadataApi

class ListStopsMetadataFetchJob(
    private val metadataApi: MetadataApi,
) {
    suspend operator fun invoke(): ApiResult<MetadataResponseDTO, SsgHttpError> {
        return metadataApi.fetchMetadata()
    }
}
