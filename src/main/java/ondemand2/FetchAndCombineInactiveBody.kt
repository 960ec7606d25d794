/*
 * Runs a metadata request and an inactive-journeys request concurrently in the caller's scope and
 * pairs both payloads when both succeed; otherwise the two results are passed to
 * combineApiFailures with the logger.
 */
package ondemand2

import com.slack.eithernet.ApiResult
import app.norretor.model.CombinedWithMetaData
import app.norretor.model.combineApiFailures
import com.velrilia.mobility.app.norretor.ondemand.data.api.booking.dto.InactiveJourneysResponseDTO
import com.velrilia.ssg.retrofit2.SsgHttpError
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import mu.KLogger
import metadata.MetadataApi

internal suspend fun CoroutineScope.fetchAndCombineInactiveBody(
    logger: KLogger,
    metadataApi: MetadataApi,
    apiCall: suspend () -> ApiResult<InactiveJourneysResponseDTO, SsgHttpError>,
): ApiResult<CombinedWithMetaData<InactiveJourneysResponseDTO>, SsgHttpError> {
    // Both async blocks start before either await, so the two requests overlap; awaiting metadata
    // first only orders the reads, not the calls.
    val metadataJob = async { fetchMetadataJob(metadataApi) }
    val apiJob = async { apiCallJob(apiCall) }
    val metadataResult = metadataJob.await()
    val apiResult = apiJob.await()
    return if (metadataResult is ApiResult.Success && apiResult is ApiResult.Success) {
        ApiResult.success(CombinedWithMetaData(metadataResult.value, apiResult.value))
    } else {
        arrayOf(apiResult, metadataResult).combineApiFailures(logger)
    }
}
