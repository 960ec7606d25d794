/*
 * A thin suspend wrapper that returns metaDataApi.fetchMetadata() unchanged and serves as the
 * metadata branch of fetchZonesAndMetadataCoroutine.
 */
package ondemand2

import com.slack.eithernet.ApiResult
import com.velrilia.mobility.app.norretor.metadata.data.api.dto.MetadataResponseDTO
import com.velrilia.ssg.retrofit2.SsgHttpError
import metadata.MetadataApi

internal suspend fun fetchMetadataCoroutine(metaDataApi: MetadataApi): ApiResult<MetadataResponseDTO, SsgHttpError> {
    return metaDataApi.fetchMetadata()
}
