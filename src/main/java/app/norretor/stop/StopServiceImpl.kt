/*
 * Serves transit stops by pairing each stop API call with a metadata fetch, then turning the
 * returned stop DTOs into Stop models through hydrateStopDTOs, which also attaches any saved
 * favorite options. The cached stop list lives in a lazily built Repository whose loader runs
 * fetchStopsAndMetadata, and Rx callers reach it through observeRefresh and observeStops. Favorite
 * and recent stops come back as Flows that map each storage emission using metadata fetched once,
 * up front. Single-stop and departure lookups remove the stop from favorites and sync recents when
 * the server answers with code 1002.
 */
package app.norretor.stop

import com.velrilia.mobility.app.norretor.metadata.data.api.dto.MetadataResponseDTO
import com.velrilia.mobility.app.norretor.stop.data.api.dto.StopDTO
import com.velrilia.mobility.app.norretor.stop.data.api.dto.response.ListStopResponse
import com.velrilia.ssg.retrofit2.SsgHttpError
import app.norretor.model.CombinedWithMetaData
import app.norretor.model.combineApiFailures
import favorites.Favorite
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext
import app.network6.toResult
import com.slack.eithernet.ApiResult
import retry2.Result
import dornerio.toStop
import dornerio.toStopDeparture
import app.transit5.Stop
import app.cache.Repository
import app.model.Coordinate
import app.state.UiState
import app.stop.favorite.StopFavoriteDataSource
import app.stop.favorite.StopRecentStorage
import app.norretor.model.FavoriteState
import app.norretor.model.unwrapMetadata
import app.norretor.model.unwrapPayload
import app.travel.stops.StopApi
import data.cache.createRepository
import io.reactivex.Single
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.rx2.rxSingle
import metadata.MetadataApi
import java.time.Instant
import io.reactivex.Observable
import mu.KotlinLogging

/** Named after this file's class. */
private val logger = KotlinLogging.logger {}

/**
 * Favorite storage is read on every hydration and written by updateFavorite, removeFavorite and
 * the not-found paths; recent storage backs addRecentStop and getRecentStops and is synced after a
 * not-found.
 */
internal class StopServiceImpl(
    private val stopApi: StopApi,
    private val metadataApi: MetadataApi,
    private val stopFavoriteStorage: StopFavoriteDataSource,
    private val stopRecentStorage: StopRecentStorage
) : StopService {

    /**
     * Cold Flow: each collect starts a fresh collection of source and converts every emitted
     * favorite list with the one metadata response captured at construction.
     */
    private class FavoriteStopsFlow(
        private val source: Flow<List<Favorite<StopDTO>>>,
        private val dto: MetadataResponseDTO,
    ) : Flow<List<Stop>> {
        override suspend fun collect(collector: FlowCollector<List<Stop>>) {
            source.collect(FavoriteStopsCollector(collector, dto))
        }

        private class FavoriteStopsCollector(
            private val collector: FlowCollector<List<Stop>>,
            private val dto: MetadataResponseDTO,
        ) : FlowCollector<List<Favorite<StopDTO>>> {
            /**
             * Conversion runs inside the upstream emit, so an exception from toStop propagates out
             * of the downstream collect.
             */
            override suspend fun emit(value: List<Favorite<StopDTO>>) {
                collector.emit(value.map { favorite ->
                    favorite.dto.toStop(dto, favorite.appliedOptions)
                })
            }
        }
    }

    /**
     * Unlike the favorites flow, each emitted DTO list goes back through the owning service's
     * hydrateStopDTOs, so favorite options are looked up again on every emission.
     */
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
                val result = stopService.hydrateStopDTOs(dto, *value.toTypedArray())
                // A failed hydration emits nothing for that upstream list, so the collector keeps
                // its previous value, whereas getRecentStops emits an empty list instead.
                if (result is Result.Success) {
                    collector.emit(result.value)
                }
            }
        }
    }

    private suspend fun fetchStopsAndMetadata(
        name: String,
    ): Result<List<Stop>> {
        // Any throwable from either request, or from the combining step, is caught below and
        // becomes an unknown failure unless it is a cancellation.
        val apiResult: ApiResult<CombinedWithMetaData<ListStopResponse>, SsgHttpError> = try {
            coroutineScope {
                // Both async blocks run on the IO dispatcher, and coroutineScope cancels the
                // sibling if one throws before the exception reaches the catch.
                withContext(Dispatchers.IO) {
                    // Metadata and stops are fetched in parallel and combined only when both succeed.
                    val metadataDeferred = async { metadataApi.fetchMetadata() }
                    val payloadDeferred = async { stopApi.getStopsCatalog(name) }

                    // Awaiting metadata first does not delay the payload, because both requests
                    // are already running.
                    val metadata = metadataDeferred.await()
                    val payload = payloadDeferred.await()

                    if (metadata is ApiResult.Success && payload is ApiResult.Success) {
                        ApiResult.success(CombinedWithMetaData(metadata.value, payload.value))
                    } else {
                        combineApiFailures(arrayOf(payload, metadata), logger)
                    }
                }
            }
        } catch (error: Throwable) {
            // Cancellation is rethrown rather than turned into a failure, and is not logged.
            if (error is CancellationException) throw error
            logger.error("fetchAndCombineWithMetadata", error)
            ApiResult.unknownFailure(error)
        }
        // A failure is rebuilt with the same exception so that its type matches
        // Result<List<Stop>>.
        return when (val result = apiResult.toResult(logger)) {
            is Result.Failure -> Result.Failure(result.exception)
            is Result.Success -> {
                val payload = result.value
                // For example, a catalog of three stop DTOs is hydrated in one call against the
                // metadata fetched alongside it.
                hydrateStopDTOs(payload.metadataDTO, *payload.dto.stops.toTypedArray())
            }
        }
    }


    /**
     * The repository is built on the first getStopsFlow call and reused afterwards; the loader's
     * cacheControl argument is what fetchStopsAndMetadata receives as name.
     */
    private val stopsState = lazy {
        createRepository(logger) { cacheControl -> rxSingle { fetchStopsAndMetadata(cacheControl) } }
    }

    /**
     * Both observers share the single lazily created repository, so a refresh here updates the
     * state stream that observeStops returns.
     */
    override fun observeRefresh(): Single<Result<Unit>> = getStopsFlow().fetchSync()

    override fun observeStops(): Observable<UiState<List<Stop>>> = getStopsFlow().state

    override suspend fun getFavoriteStops(): Result<Flow<List<Stop>>> {
        // A metadata failure returns before storage is touched; on success, that one metadata
        // snapshot is applied to every later emission of the flow.
        val metadata = when (val result = metadataApi.fetchMetadata().toResult(logger)) {
            is Result.Success -> result.value
            is Result.Failure -> return Result.Failure(result.exception)
        }
        val favorites = stopFavoriteStorage.streamAll()
        // Favorites whose toStop yields null are dropped from each emitted list.
        return Result.Success(favorites.map { favoriteStops ->
            favoriteStops.mapNotNull { favorite -> favorite.dto.toStop(metadata, favorite.appliedOptions) }
        })
    }

    override suspend fun getRecentStops(): Result<Flow<List<Stop>>> {
        val metadata = when (val result = metadataApi.fetchMetadata().toResult(logger)) {
            is Result.Success -> result.value
            is Result.Failure -> return Result.Failure(result.exception)
        }
        val recents = stopRecentStorage.streamAll()
        // A failed hydration becomes an empty list, so the flow keeps running; for example,
        // recents whose DTOs all fail to convert emit an empty list.
        return Result.Success(recents.map { recentStops ->
            when (val hydrated = hydrateStopDTOs(metadata, *recentStops.toTypedArray())) {
                is Result.Success -> hydrated.value
                is Result.Failure -> emptyList()
            }
        })
    }

    /**
     * The three storage writes below pass the storage Result through unchanged.
     */
    override suspend fun updateFavorite(id: String, favoriteOptions: FavoriteState.FavoriteOptions): Result<Unit> {
        return stopFavoriteStorage.set(id, favoriteOptions)
    }

    override suspend fun removeFavorite(id: String): Result<Unit> {
        return stopFavoriteStorage.delete(id)
    }

    override suspend fun addRecentStop(id: String): Result<Unit> {
        return stopRecentStorage.set(id)
    }

    override suspend fun searchStops(query: String, lat: Double?, lon: Double?): Result<List<Stop>> {
        // Null lat and lon are forwarded as they are. HTTP and API failures are wrapped in a
        // RuntimeException that names the query and the SSG error, while network and unknown
        // failures keep their original throwable.
        val combinedResult = fetchAndCombineWithMetadata(logger, metadataApi) {
            stopApi.searchStops(query, lat, lon)
        }
        return when (combinedResult) {
            is ApiResult.Success -> hydrateStopDTOs(
                combinedResult.unwrapMetadata(),
                *combinedResult.unwrapPayload().stops.toTypedArray()
            )
            is ApiResult.Failure.HttpFailure -> Result.Failure(
                RuntimeException("Error getting stops with query $query. SSG error: ${combinedResult.error}")
            )
            is ApiResult.Failure.ApiFailure -> Result.Failure(
                RuntimeException("Error getting stops with query $query. SSG error: ${combinedResult.error}")
            )
            is ApiResult.Failure.NetworkFailure -> Result.Failure(combinedResult.error)
            is ApiResult.Failure.UnknownFailure -> {
                // Cancellation is returned as a failure here rather than rethrown; only its
                // logging is skipped.
                if (combinedResult.error !is CancellationException) {
                    logger.error(combinedResult.error) { "stopsByQuery" }
                }
                Result.Failure(combinedResult.error)
            }
        }
    }

    override suspend fun stopsByLocation(
        center: Coordinate,
        radius: Double,
        includePropertyFilters: List<Stop.StopProperty>?,
        modes: List<String>?
    ): Result<List<Stop>> {
        val combinedResult = fetchAndCombineWithMetadata(logger, metadataApi) {
            // Null modes becomes an empty list before the request is made.
            stopApi.getStopsNearby(center.latitude, center.longitude, radius, modes.orEmpty())
        }
        return when (combinedResult) {
            is ApiResult.Success -> {
                // A stop is kept when any of its properties matches a filter name; for example,
                // filters [A, B] and properties [B, C] keep the stop. An empty filter list removes
                // every stop, and hydrating zero DTOs returns an empty success.
                val stops = if (includePropertyFilters != null) {
                    val propertyFilterNames = includePropertyFilters.map(Stop.StopProperty::name)
                    combinedResult.unwrapPayload().stops.filter {
                        it.properties.intersect(propertyFilterNames).isNotEmpty()
                    }
                } else {
                    combinedResult.unwrapPayload().stops
                }
                hydrateStopDTOs(combinedResult.unwrapMetadata(), *stops.toTypedArray())
            }
            is ApiResult.Failure.HttpFailure -> Result.Failure(
                RuntimeException("Error getting stops with center $center and radius $radius. SSG error: ${combinedResult.error}")
            )
            is ApiResult.Failure.ApiFailure -> Result.Failure(
                RuntimeException("Error getting stops with center $center and radius $radius. SSG error: ${combinedResult.error}")
            )
            is ApiResult.Failure.NetworkFailure -> Result.Failure(combinedResult.error)
            is ApiResult.Failure.UnknownFailure -> Result.Failure(combinedResult.error)
        }
    }

    override suspend fun selectStop(id: Stop.UniqueStopId): StopService.StopResult {
        val combinedResult = fetchAndCombineWithMetadata(logger, metadataApi) {
            stopApi.getStop(
                id.feedId,
                id.localId
            )
        }
        when (combinedResult) {
            is ApiResult.Success -> {
                // With one input DTO, a success always holds exactly one stop, because hydration
                // fails whenever a non-empty input converts to nothing, so first() cannot throw.
                return when (val result = hydrateStopDTOs(combinedResult.unwrapMetadata(), combinedResult.unwrapPayload())) {
                    is Result.Failure -> StopService.StopError.ApiError
                    is Result.Success -> StopService.StopResult.Success(result.value.first())
                }
            }
            is ApiResult.Failure.HttpFailure -> {
                // SSG error code 1002: the stop does not exist
                if (combinedResult.error?.errorCode() != 1002) {
                    return StopService.StopError.ApiError
                }
                // The favorite keyed by the stop's id string is deleted and its Result ignored;
                // control then falls through to the not-found handling.
                stopFavoriteStorage.delete(id.toIdString())
            }
            is ApiResult.Failure.ApiFailure -> return StopService.StopError.ApiError
            is ApiResult.Failure.NetworkFailure -> return StopService.StopError.NetworkError
            is ApiResult.Failure.UnknownFailure -> return StopService.StopError.Other(combinedResult.error)
        }
        // Reached only through the code 1002 branch, since every other case returns earlier.
        stopRecentStorage.sync()
        return StopService.StopResult.StopResultStatus.StopNotFound
    }

    override suspend fun ixraRex(
        id: Stop.UniqueStopId,
        departuresAfter: Instant?,
        amount: Int?
    ): StopService.DepartureResult {
        val combinedResult = fetchAndCombineWithMetadata(logger, metadataApi) {
            // departuresAfter is sent in its ISO-8601 Instant text form, and a null amount is
            // forwarded as null.
            stopApi.getIxraRex(
                id.feedId,
                id.localId,
                departuresAfter?.toString(),
                amount
            )
        }
        when (combinedResult) {
            is ApiResult.Success -> {
                val departures = combinedResult.unwrapPayload().departures.map { dto ->
                    dto.toStopDeparture(combinedResult.unwrapMetadata())
                }
                val nextDepartureAt = combinedResult.unwrapPayload().nextDepartureAt
                // A null nextDepartureAt stays null in the result.
                return StopService.DepartureResult.Success(departures, nextDepartureAt?.toInstant())
            }
            is ApiResult.Failure.HttpFailure -> {
                // SSG error code 1002: the stop does not exist
                if (combinedResult.error?.errorCode() != 1002) {
                    return StopService.StopError.ApiError
                }
                stopFavoriteStorage.delete(id.toIdString())
            }
            is ApiResult.Failure.ApiFailure -> return StopService.StopError.ApiError
            is ApiResult.Failure.NetworkFailure -> return StopService.StopError.NetworkError
            is ApiResult.Failure.UnknownFailure -> return StopService.StopError.Other(combinedResult.error)
        }
        // As in selectStop, only the code 1002 path gets here, after the favorite has been
        // deleted.
        stopRecentStorage.sync()
        return StopService.DepartureResult.DeparturesFailure.NoDepartures
    }

    fun getStopsFlow(): Repository<List<Stop>> = stopsState.value

    /**
     * Converts each DTO with the given metadata and any favorite options stored for it, tolerating
     * individual failures as long as at least one stop converts.
     */
    private suspend fun hydrateStopDTOs(
        metadata: MetadataResponseDTO,
        vararg stopDTOs: StopDTO
    ): Result<List<Stop>> {
        val errors = mutableListOf<Throwable>()
        val stops = mutableListOf<Stop>()

        // Favorites are looked up by the DTO's label, one storage call per DTO.
        stopDTOs.forEach { stopDTO ->
            val favorited = stopFavoriteStorage.getFavorite(stopDTO.label)
            // Only IllegalArgumentException is caught and recorded; any other exception propagates
            // to the caller.
            try {
                // A null from toStop skips the stop silently and is not counted as an error.
                stopDTO.toStop(metadata, favorited?.appliedOptions)?.let { stop ->
                    stops += stop
                }
            } catch (e: IllegalArgumentException) {
                logger.warn { e }
                errors += e
            }
        }

        // For example, with three DTOs of which one converts, the result is a success with one
        // stop and the recorded errors are discarded. If none convert, the result is a failure
        // that carries every error as suppressed, and zero DTOs give an empty success.
        if (stops.isEmpty() && stopDTOs.isNotEmpty()) {
            return Result.Failure(IllegalArgumentException("Unable to hydrate stops due to missing required metadata")
                .apply { errors.forEach { addSuppressed(it) } })
        }

        return Result.Success(stops)
    }
}
