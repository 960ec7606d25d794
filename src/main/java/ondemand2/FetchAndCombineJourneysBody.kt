/*
 * Fetches metadata and a single journey concurrently and merges them into CombinedWithMetaData
 * when both succeed; otherwise both results go to combineApiFailures.
 */
package ondemand2

import com.slack.eithernet.ApiResult
import app.norretor.model.CombinedWithMetaData
import app.norretor.model.combineApiFailures
import com.velrilia.mobility.app.norretor.planner.data.api.plan.dto.JourneyDTO
import com.velrilia.ssg.retrofit2.SsgHttpError
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import mu.KLogger
import metadata.MetadataApi

internal suspend fun CoroutineScope.fetchAndCombineJourneysBody(
    logger: KLogger,
    metadataApi: MetadataApi,
    apiCall: suspend () -> ApiResult<JourneyDTO, SsgHttpError>,
): ApiResult<CombinedWithMetaData<JourneyDTO>, SsgHttpError> {
    val metadataJob = async { fetchMetadataJob(metadataApi) }
    // Unlike the inactive-journeys variant, the API call is invoked directly rather than through
    // apiCallJob.
    val apiJob = async { apiCall() }
    val metadataResult = metadataJob.await()
    val apiResult = apiJob.await()
    return if (metadataResult is ApiResult.Success && apiResult is ApiResult.Success) {
        ApiResult.success(CombinedWithMetaData(metadataResult.value, apiResult.value))
    } else {
        // The API result comes before the metadata result in the array passed to
        // combineApiFailures.
        arrayOf(apiResult, metadataResult).combineApiFailures(logger)
    }
}
