/*
 * Runs the journey-plus-metadata combine on the IO dispatcher with no try/catch or supervisor
 * scope, so an exception from either request reaches the caller.
 */
package ondemand2

import com.slack.eithernet.ApiResult
import app.norretor.model.CombinedWithMetaData
import com.velrilia.mobility.app.norretor.planner.data.api.plan.dto.JourneyDTO
import com.velrilia.ssg.retrofit2.SsgHttpError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import mu.KLogger
import metadata.MetadataApi

internal suspend fun fetchAndCombineJourneys(
    logger: KLogger,
    metadataApi: MetadataApi,
    apiCall: suspend () -> ApiResult<JourneyDTO, SsgHttpError>,
): ApiResult<CombinedWithMetaData<JourneyDTO>, SsgHttpError> {
    return withContext(Dispatchers.IO) {
        fetchAndCombineJourneysBody(logger, metadataApi, apiCall)
    }
}
