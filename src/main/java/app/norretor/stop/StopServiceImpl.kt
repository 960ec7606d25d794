package app.norretor.stop

import com.velrilia.mobility.app.norretor.metadata.data.api.dto.MetadataResponseDTO
import com.velrilia.mobility.app.norretor.stop.data.api.dto.StopDTO
import com.velrilia.mobility.app.norretor.stop.data.api.dto.response.ListStopResponse
import com.velrilia.ssg.retrofit2.SsgHttpError
import app.norretor.model.CombinedWithMetaData
import combine.combineApiFailures
import favorites.Favorite
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext
import mapping.toResult
import app.annotations.ApiResult
import result.Result
import dornerio.toStop
import app.transit5.Stop

class StopServiceImpl {

    private class FavoriteStopsFlow(
        private val source: Flow<List<Favorite>>,
        private val dto: MetadataResponseDTO,
    ) : Flow<List<Stop>> {
        override suspend fun collect(collector: FlowCollector<List<Stop>>) {
            source.collect(FavoriteStopsCollector(collector, dto))
        }

        private class FavoriteStopsCollector(
            private val collector: FlowCollector<List<Stop>>,
            private val dto: MetadataResponseDTO,
        ) : FlowCollector<List<Favorite>> {
            override suspend fun emit(value: List<Favorite>) {
                // Every list is mapped with the metadata captured when this flow was built, so it
                // never changes while the flow is collected.
                collector.emit(value.map { favorite ->
                    favorite.dto.toStop(dto, favorite.appliedOptions)
                })
            }
        }
    }

    private class RecentStopsFlow(
        private val source: Flow<List<StopDTO>>,
        private val stopService: StopServiceImpl,
        private val dto: MetadataResponseDTO,
    ) : Flow<List<Stop>> {
        override suspend fun collect(collector: FlowCollector<List<Stop>>) {
            source.collect(RecentStopsCollector(collector, stopService, dto))
        }

        private class RecentStopsCollector(
            private val collector: FlowCollector<List<Stop>>,
            private val stopService: StopServiceImpl,
            private val dto: MetadataResponseDTO,
        ) : FlowCollector<List<StopDTO>> {
            override suspend fun emit(value: List<StopDTO>) {
                // An empty list is passed on as zero arguments, so the hydration call still runs
                // for it.
                val result = stopService.hydrateStopDTOs(dto, *value.toTypedArray())
                // On failure nothing is emitted, so the collector keeps its last list until a
                // later emission hydrates successfully.
                if (result is Result.Success) {
                    collector.emit(result.value)
                }
            }
        }
    }

    private suspend fun fetchStopsAndMetadata(
        name: String,
    ): Result<List<Stop>> {
        val apiResult: ApiResult<CombinedWithMetaData<ListStopResponse>, SsgHttpError> = try {
            coroutineScope {
                withContext(Dispatchers.IO) {
                    // Metadata and stops are fetched in parallel and combined only when both succeed.
                    val metadataDeferred = async { metadataApi.fetchMetadata() }
                    val payloadDeferred = async { stopApi.getStopsCatalog(name) }

                    // Both requests finish before either result is checked, and an exception in
                    // one cancels the other and reaches the catch below.
                    val metadata = metadataDeferred.await()
                    val payload = payloadDeferred.await()

                    if (metadata is ApiResult.Success && payload is ApiResult.Success) {
                        ApiResult.success(CombinedWithMetaData(metadata.value, payload.value))
                    } else {
                        // Any failed result is handed on, including when both failed; the payload
                        // result comes first.
                        combineApiFailures(arrayOf(payload, metadata), logger)
                    }
                }
            }
        } catch (error: Throwable) {
            // Cancellation is turned into a failure as well, but is not logged.
            if (error !is CancellationException) {
                logger.error("fetchAndCombineWithMetadata", error)
            }
            ApiResult.fromThrowable(error)
        }
        // The failure is rebuilt so its success type changes from the combined response to the
        // stop list.
        return when (val result = apiResult.toResult(logger)) {
            is Result.Failure -> Result.Failure(result.error)
            is Result.Success -> {
                val payload = result.value
                // Stops are hydrated with the metadata fetched alongside them, not metadata from
                // elsewhere.
                hydrateStopDTOs(payload.metadata, *payload.payload.stops.toTypedArray())
            }
        }
    }
}
