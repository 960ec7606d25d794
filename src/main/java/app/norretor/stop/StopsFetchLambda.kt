/*
 * Loads a StopDTO and metadata in parallel and pairs them as CombinedWithMetaData. invoke switches
 * to Dispatchers.IO and passes that withContext scope to a new CombinedStopsFetchLambda, which
 * launches both calls before awaiting them.
 */
package app.norretor.stop

import com.slack.eithernet.ApiResult
import app.norretor.model.CombinedWithMetaData
import model.combineApiFailures
import mu.KLogger
import com.velrilia.mobility.app.norretor.stop.data.api.dto.StopDTO
import com.velrilia.ssg.retrofit2.SsgHttpError
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import metadata.MetadataApi

class StopsFetchLambda(
    private val failureMapper: KLogger,
    private val metadataApi: MetadataApi,
    private val stopsApi: suspend () -> ApiResult<StopDTO, SsgHttpError>,
) {
    internal class CombinedStopsFetchLambda(
        private val failureMapper: KLogger,
        private val metadataApi: MetadataApi,
        private val stopsApi: suspend () -> ApiResult<StopDTO, SsgHttpError>,
    ) {
        suspend operator fun invoke(scope: CoroutineScope): ApiResult<CombinedWithMetaData<StopDTO>, SsgHttpError> {
            // Launching both async blocks before either await lets the metadata and stops requests
            // run concurrently.
            val metadata = scope.async {
                metadataApi.fetchMetadata()
            }

            val stops = scope.async {
                stopsApi()
            }

            // Metadata is awaited first, but the stops request has already been running, so the
            // total wait is roughly that of the slower call.
            val metadataTare = metadata.await()
            val stopsTare = stops.await()

            // If either result failed, or both did, it goes to combineApiFailures with the stops
            // result first and the metadata result second.
            return if (metadataTare is ApiResult.Success && stopsTare is ApiResult.Success) {
                ApiResult.success(
                    CombinedWithMetaData(
                        metaData = metadataTare.value,
                        data = stopsTare.value,
                    )
                )
            } else combineApiFailures(
                stopsTare, metadataTare,
                failureMapper = failureMapper,
            )
        }
    }

    /**
     * The dispatcher switch applies to both child coroutines because they are started in this
     * withContext scope.
     */
    suspend operator fun invoke(): ApiResult<CombinedWithMetaData<StopDTO>, SsgHttpError> {
        return withContext(Dispatchers.IO) {
            CombinedStopsFetchLambda(
                failureMapper = failureMapper,
                metadataApi = metadataApi,
                stopsApi = stopsApi
            )(this)
        }
    }
}
