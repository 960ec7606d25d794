/*
 * Loads metadata and the active journeys in parallel on the IO dispatcher, then joins them into
 * one ApiResult. A CombinedWithMetaData is returned only if both results are successes. If either
 * call failed, both results are passed to combineApiFailures along with the logger.
 */
package ondemand2

import com.slack.eithernet.ApiResult
import app.norretor.model.CombinedWithMetaData
import app.norretor.model.combineApiFailures
import com.velrilia.mobility.app.norretor.metadata.data.api.dto.MetadataResponseDTO
import com.velrilia.mobility.app.norretor.ondemand.data.api.booking.dto.ActiveJourneysResponseDTO
import com.velrilia.ssg.retrofit2.SsgHttpError
import mu.KLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import metadata.MetadataApi

suspend fun journeysFetchCoroutine(
    failureCombiner: KLogger,
    metadataApi: MetadataApi,
    activeJourneysCall: suspend () -> ApiResult<ActiveJourneysResponseDTO, SsgHttpError>
): ApiResult<CombinedWithMetaData<ActiveJourneysResponseDTO>, SsgHttpError> {
    return withContext(Dispatchers.IO) {
        // Each call is launched with async before anything is awaited, so neither request waits
        // for the other to finish.
        val metadataDeferred = async {
            metadataApi.fetchMetadata()
        }
        val journeysDeferred = async {
            activeJourneysCall()
        }

        val metadataResult = metadataDeferred.await()
        val journeysResult = journeysDeferred.await()

        if (metadataResult is ApiResult.Success && journeysResult is ApiResult.Success) {
            ApiResult.success(
                CombinedWithMetaData(
                    metadata = metadataResult.value as MetadataResponseDTO,
                    data = journeysResult.value
                )
            )
        } else {
            // Journeys are listed before metadata here, and the array may still contain one
            // successful result.
            combineApiFailures(arrayOf(journeysResult, metadataResult), failureCombiner)
        }
    }
}
