/*
 * Fetches departures and metadata at the same time and merges them into one ApiResult. The outer
 * invoke moves to Dispatchers.IO and runs a new CombinedDeparturesFetchLambda in that withContext
 * scope, which starts both requests before awaiting either.
 */
package app.norretor.stop

import com.slack.eithernet.ApiResult
import app.norretor.model.CombinedWithMetaData
import model.combineApiFailures
import mu.KLogger
import com.velrilia.mobility.app.norretor.stop.data.api.dto.response.ListStopDepartureResponse
import com.velrilia.ssg.retrofit2.SsgHttpError
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import metadata.MetadataApi

class DeparturesFetchLambda(
    private val failureMapper: KLogger,
    private val metadataApi: MetadataApi,
    private val departuresApi: suspend () -> ApiResult<ListStopDepartureResponse, SsgHttpError>
) {
    internal class CombinedDeparturesFetchLambda(
        private val failureMapper: KLogger,
        private val metadataApi: MetadataApi,
        private val departuresApi: suspend () -> ApiResult<ListStopDepartureResponse, SsgHttpError>,
    ) {
        suspend operator fun invoke(scope: CoroutineScope): ApiResult<CombinedWithMetaData<ListStopDepartureResponse>, SsgHttpError> {
            // Both requests are started before any await; awaiting the first before launching the
            // second would run them one after the other.
            val metadata = scope.async { metadataApi.fetchMetadata() }
            val departures = scope.async { departuresApi() }

            val metadataTare = metadata.await()
            val departuresTare  = departures.await()

            // Success needs both results; any other mix, two failures included, goes to
            // combineApiFailures with the departures result passed before the metadata result.
            return if (metadataTare is ApiResult.Success && departuresTare is ApiResult.Success) {
                ApiResult.success(
                    CombinedWithMetaData(
                        metaData = metadataTare.value,
                        data = departuresTare.value
                    )
                )
            } else combineApiFailures(
                departuresTare, metadataTare,
                failureMapper = failureMapper
            )
        }
    }

    /**
     * withContext returns only after both async children finish, so neither request outlives this
     * call.
     */
    suspend operator fun invoke(): ApiResult<CombinedWithMetaData<ListStopDepartureResponse>, SsgHttpError> {
        return withContext(Dispatchers.IO) {
            CombinedDeparturesFetchLambda(
                failureMapper = failureMapper,
                metadataApi = metadataApi,
                departuresApi = departuresApi
            )(this)
        }
    }
}
