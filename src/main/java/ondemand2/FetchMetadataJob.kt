package ondemand2

import com.slack.eithernet.ApiResult
import com.velrilia.mobility.app.norretor.metadata.data.api.dto.MetadataResponseDTO
import com.velrilia.ssg.retrofit2.SsgHttpError
import metadata.MetadataApi

/**
 * A suspend function that fetches metadata from a repository.
 *
 * @param metadataRepository The repository the metadata is fetched from.
 * @return An [ApiResult] containing the [MetadataResponseDTO] on success or an [SsgHttpError] on failure.
 */
internal suspend fun fetchMetadataJob(
    metadataRepository: MetadataApi
): ApiResult<MetadataResponseDTO, SsgHttpError> {
    // The repository result is returned unchanged; nothing is caught, mapped or retried here.
    return metadataRepository.fetchMetadata()
}
