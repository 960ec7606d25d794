/*
 * Runs the inactive-journeys combine inside a supervisor scope on the IO dispatcher and turns any
 * thrown error into a failure ApiResult, so it does not escape.
 */
package ondemand2

import com.slack.eithernet.ApiResult
import app.norretor.model.CombinedWithMetaData
import com.velrilia.mobility.app.norretor.ondemand.data.api.booking.dto.InactiveJourneysResponseDTO
import com.velrilia.ssg.retrofit2.SsgHttpError
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.withContext
import mu.KLogger
import metadata.MetadataApi

internal suspend fun fetchAndCombineInactiveJourneys(
    logger: KLogger,
    metadataApi: MetadataApi,
    apiCall: suspend () -> ApiResult<InactiveJourneysResponseDTO, SsgHttpError>
): ApiResult<CombinedWithMetaData<InactiveJourneysResponseDTO>, SsgHttpError> {
    return try {
        supervisorScope {
            withContext(Dispatchers.IO) {
                // An exception from either request propagates out of these scopes to the catch
                // below.
                fetchAndCombineInactiveBody(logger, metadataApi, apiCall)
            }
        }
    } catch (e: Throwable) {
        // Cancellation is rethrown rather than turned into a failure result, and is not logged.
        if (e is CancellationException) throw e
        // Other errors are logged under this operation name and wrapped by
        // ApiResult.fromThrowable, so callers get a failure result rather than an exception.
        logger.error("fetchAndCombineWithMetadata", e)
        ApiResult.fromThrowable(e)
    }
}
