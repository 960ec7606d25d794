package ondemand2

import com.slack.eithernet.ApiResult
import com.velrilia.mobility.app.norretor.metadata.data.api.dto.MetadataResponseDTO
import com.velrilia.ssg.retrofit2.SsgHttpError
import metadata.MetadataApi

/**
 * Shared entry point that each combiner uses to start its metadata request.
 */
internal suspend fun fetchMetadataJob(metadataApi: MetadataApi): ApiResult<MetadataResponseDTO, SsgHttpError> =
    metadataApi.fetchMetadata()
