package app.norretor.stop

import app.cache.Repository
import app.model.Coordinate
import app.network.HttpError
import app.norretor.stop.NetworkError
import app.network.NetworkResponse
import app.network.ServerError
import app.network.UnexpectedError
import app.network6.toResult
import app.state.UiState
import app.stop.favorite.StopFavoriteDataSource
import app.stop.favorite.StopRecentStorage
import app.transit5.Stop
import app.norretor.model.FavoriteState
import app.norretor.model.fetchAndCombineWithMetadata
import app.norretor.model.unwrapMetadata
import app.norretor.model.unwrapPayload
import app.travel.stops.StopApi
import app.norretor.stop.mapping.toStop
import app.norretor.stop.mapping.toStopDeparture
import com.velrilia.mobility.app.norretor.metadata.data.api.dto.MetadataResponseDTO
import com.velrilia.mobility.app.norretor.stop.data.api.dto.StopDTO
import data.cache.createRepository
import io.reactivex.Observable
import io.reactivex.Single
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.rx2.rxSingle
import metadata.MetadataApi
import retry2.Result
import java.time.Instant
import kotlin.coroutines.cancellation.CancellationException

internal class StopServiceImpl(
    private val stopApi: StopApi,
    private val metadataApi: MetadataApi,
    private val stopFavoriteStorage: StopFavoriteDataSource,
    private val stopRecentStorage: StopRecentStorage
) : StopService {

    /**
     * The repository is built on first use, and its queries search without a location.
     */
    private val stopsState = lazy {
        createRepository(logger) { query -> rxSingle { stopsByQuery(query, null, null) } }
    }

    override fun getFavoriteStopsState(): Single<Result<Unit>> = getStopsFlow().fetchSync()

    override fun getStopsState(): Observable<UiState<List<Stop>>> = getStopsFlow().state

    override suspend fun favoriteStops(): Result<Flow<List<Stop>>> {
        // Metadata is fetched once here, and every later emission of the favorites flow converts
        // with this same snapshot.
        val metadata = when (val result = metadataApi.getMetadata().toResult(logger)) {
            is Result.Success -> result.value
            is Result.Failure -> return Result.Failure(result.error)
        }
        val favorites = stopFavoriteStorage.streamAll()
        return Result.Success(favorites.map { favoriteStops ->
            favoriteStops.mapNotNull { favorite -> favorite.stop.toStop(metadata, favorite.appliedOptions) }
        })
    }

    override suspend fun recentStops(): Result<Flow<List<Stop>>> {
        // Metadata is fetched once here, and every later emission of the recents flow reuses it.
        val metadata = when (val result = metadataApi.getMetadata().toResult(logger)) {
            is Result.Success -> result.value
            is Result.Failure -> return Result.Failure(result.error)
        }
        val recents = stopRecentStorage.streamAll()
        // A hydration failure becomes an empty list for that emission, so one bad batch does not
        // end the flow.
        return Result.Success(recents.map { recentStops ->
            when (val hydrated = hydrateStopDTOs(metadata, *recentStops.toTypedArray())) {
                is Result.Success -> hydrated.value
                is Result.Failure -> emptyList()
            }
        })
    }

    override suspend fun setFavorite(id: String, favoriteOptions: FavoriteState.FavoriteOptions): Result<Unit> {
        return stopFavoriteStorage.set(id, favoriteOptions)
    }

    override suspend fun removeFavorite(id: String): Result<Unit> {
        return stopFavoriteStorage.delete(id)
    }

    override suspend fun addRecentStop(id: String): Result<Unit> {
        return stopRecentStorage.add(id)
    }

    override suspend fun stopsByQuery(query: String, lat: Double?, lon: Double?): Result<List<Stop>> {
        val combinedResult = fetchAndCombineWithMetadata(logger, metadataApi) {
            stopApi.searchStops(query, lat, lon)
        }
        return when (combinedResult) {
            is NetworkResponse.Success -> hydrateStopDTOs(
                combinedResult.unwrapMetadata(),
                *combinedResult.unwrapPayload().stops.toTypedArray()
            )
            is HttpError -> Result.Failure(
                RuntimeException("Error getting stops with query $query. SSG error: ${combinedResult.body}")
            )
            is ServerError -> Result.Failure(
                RuntimeException("Error getting stops with query $query. SSG error: ${combinedResult.error}")
            )
            is NetworkError -> Result.Failure(combinedResult.error)
            is UnexpectedError -> {
                // Cancellation is still returned as a failure, but it is not logged as an error.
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
        includePropertyFilters: List<Stop.Property>?,
        modes: List<String>
    ): Result<List<Stop>> {
        val combinedResult = fetchAndCombineWithMetadata(logger, metadataApi) {
            stopApi.getStopsNearby(center.lat, center.lon, radius, modes)
        }
        return when (combinedResult) {
            is NetworkResponse.Success -> {
                // A null filter keeps all stops. Otherwise a stop is kept when it has at least one
                // of the named properties. An empty filter list keeps none and yields Success with
                // an empty list.
                val stops = if (includePropertyFilters != null) {
                    val propertyFilterNames = includePropertyFilters.map(Stop.Property::name)
                    combinedResult.unwrapPayload().stops.filter {
                        it.properties.intersect(propertyFilterNames).isNotEmpty()
                    }
                } else {
                    combinedResult.unwrapPayload().stops
                }
                hydrateStopDTOs(combinedResult.unwrapMetadata(), *stops.toTypedArray())
            }
            is HttpError -> Result.Failure(
                RuntimeException("Error getting stops with center $center and radius $radius. SSG error: ${combinedResult.body}")
            )
            is ServerError -> Result.Failure(
                RuntimeException("Error getting stops with center $center and radius $radius. SSG error: ${combinedResult.error}")
            )
            is NetworkError -> Result.Failure(combinedResult.error)
            is UnexpectedError -> Result.Failure(combinedResult.error)
        }
    }

    override suspend fun stopById(id: Stop.UniqueStopId): StopService.StopResult {
        val combinedResult = fetchAndCombineWithMetadata(logger, metadataApi) {
            stopApi.getStop(
                id.extractFeedIdPart(),
                id.extractStopIdPart()
            )
        }
        when (combinedResult) {
            is NetworkResponse.Success -> {
                // A single DTO goes in, so a Success here always holds at least one stop. Calling
                // first() cannot throw, because a DTO that fails or maps to null produces Failure
                // instead.
                return when (val result = hydrateStopDTOs(combinedResult.unwrapMetadata(), combinedResult.unwrapPayload())) {
                    is Result.Failure -> StopService.Failure.General
                    is Result.Success -> StopService.StopResult.Found(result.value.first())
                }
            }
            is HttpError -> {
                // SSG error code 1002: the stop does not exist
                if (combinedResult.body?.errorCode() != 1002) {
                    return StopService.Failure.General
                }
                // Error code 1002 means the stop is gone, so its favorite is removed before
                // falling through to the cleanup below.
                stopFavoriteStorage.delete(id.value)
            }
            is ServerError -> return StopService.Failure.General
            is NetworkError -> return StopService.Failure.Network
            is UnexpectedError -> return StopService.Failure.Unknown(combinedResult.error)
        }
        // Only the error-code-1002 branch reaches this point, because every other branch returns.
        // The stop no longer exists, so after its favorite is dropped the recent list is also
        // cleaned up before reporting StopNotFound.
        stopRecentStorage.cleanUp()
        return StopService.StopResult.Failure.StopNotFound
    }

    override suspend fun ixraRex(
        id: Stop.UniqueStopId,
        departuresAfter: Instant?,
        amount: Int?
    ): StopService.DeparturesResult {
        val combinedResult = fetchAndCombineWithMetadata(logger, metadataApi) {
            stopApi.getIxraRex(
                id.extractFeedIdPart(),
                id.extractStopIdPart(),
                departuresAfter?.toString(),
                amount
            )
        }
        when (combinedResult) {
            is NetworkResponse.Success -> {
                val departures = combinedResult.unwrapPayload().departures.map { dto ->
                    dto.toStopDeparture(combinedResult.unwrapMetadata())
                }
                val nextDepartureAt = combinedResult.unwrapPayload().nextDepartureAt
                return StopService.DeparturesResult.Success(departures, nextDepartureAt?.toInstant())
            }
            is HttpError -> {
                // SSG error code 1002: the stop does not exist
                if (combinedResult.body?.errorCode() != 1002) {
                    return StopService.Failure.General
                }
                // Error code 1002 means the stop is gone, so its favorite is removed before
                // falling through to the cleanup below.
                stopFavoriteStorage.delete(id.value)
            }
            is ServerError -> return StopService.Failure.General
            is NetworkError -> return StopService.Failure.Network
            is UnexpectedError -> return StopService.Failure.Unknown(combinedResult.error)
        }
        // Only the error-code-1002 branch reaches this point, because every other branch returns.
        // The recent list is cleaned up after the favorite for the missing stop is deleted.
        stopRecentStorage.cleanUp()
        return StopService.DeparturesResult.Failure.StopNotFound
    }

    fun getStopsFlow(): Repository<List<Stop>> = stopsState.value

    private suspend fun hydrateStopDTOs(
        metadata: MetadataResponseDTO,
        vararg stopDTOs: StopDTO
    ): Result<List<Stop>> {
        val errors = mutableListOf<Throwable>()
        val stops = mutableListOf<Stop>()

        // The favorite is looked up per stop so each hydrated Stop carries its applied favorite
        // options.
        stopDTOs.forEach { stopDTO ->
            val favorited = stopFavoriteStorage.getFavorite(stopDTO.stopId)
            try {
                stopDTO.toStop(metadata, favorited?.appliedOptions)?.let { stop ->
                    stops += stop
                }
            } catch (e: IllegalArgumentException) {
                logger.warn { e }
                errors += e
            }
        }

        // The result fails only when stops were given and none of them converted. An empty input
        // returns Success with an empty list, and partial failures are dropped after being logged.
        // If every DTO maps to null, the failure carries no suppressed errors.
        if (stops.isEmpty() && stopDTOs.isNotEmpty()) {
            return Result.Failure(IllegalArgumentException("Unable to hydrate stops due to missing required metadata")
                .apply { errors.forEach { addSuppressed(it) } })
        }

        return Result.Success(stops)
    }
}
