/*
 * Implements AlertRepository on top of the metadata API, the route API and two local route stores.
 * A search fetches metadata and routes at the same time on the IO dispatcher, then turns the
 * combined response into a Route list through the mapper. The active and all-alert streams fetch
 * metadata once per call and then map each emission of the recent or favorite store with that same
 * metadata. Dismiss, subscribe and unsubscribe write straight to those stores.
 */
package app.rider.alerts

import com.slack.eithernet.ApiResult
import metadata.MetadataApi
import app.network6.toResult
import app.route.storage.RecentRouteStorage
import app.route.storage.RouteFavoriteRepositoryApi
import app.routemapper.RouteDTOMapper
import app.norretor.model.CombinedWithMetaData
import app.norretor.model.UniqueId
import app.norretor.model.FavoriteState
import app.norretor.model.combineApiFailures
import app.norretor.model.unwrapMetadata
import app.norretor.model.unwrapPayload
import app.norretor.route.RouteApi
import com.velrilia.app.base.utils.entity.Content
import com.velrilia.mobility.app.norretor.route.data.api.dto.RouteDTO
import com.velrilia.ssg.retrofit2.SsgHttpError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.withContext
import retry2.Result
import route2.Route
import java.util.concurrent.CancellationException

class RouteServiceImpl(
    private val metadataApi: MetadataApi,
    private val routeApi: RouteApi,
    private val recentRouteStorage: RecentRouteStorage,
    private val favoriteRouteStorage: RouteFavoriteRepositoryApi,
    private val routeDtoMapper: RouteDTOMapper,
) : AlertRepository {
    override suspend fun searchAlerts(query: String): Result<List<Route>> {
        val logger = AlertModule.logger
        // Fetch metadata and routes in parallel, then combine both results
        val result: ApiResult<CombinedWithMetaData<Content<List<RouteDTO>>>, SsgHttpError> = try {
            coroutineScope {
                withContext(Dispatchers.IO) {
                    // Both calls start before either is awaited, so they run at the same time. If
                    // one throws, coroutineScope cancels the other and the exception reaches the
                    // catch below.
                    val fetchMetadataJob = async { metadataApi.fetchMetadata() }
                    val apiCallJob = async { routeApi.searchRoutes(query) }
                    val metadataResult = fetchMetadataJob.await()
                    val apiCallResult = apiCallJob.await()
                    // The payload and metadata are paired only when both calls succeeded.
                    // Otherwise both results go to combineApiFailures, with the route result
                    // placed ahead of the metadata result.
                    if (metadataResult is ApiResult.Success && apiCallResult is ApiResult.Success) {
                        ApiResult.success(CombinedWithMetaData(metadataResult.value, apiCallResult.value))
                    } else {
                        combineApiFailures(arrayOf(apiCallResult, metadataResult), logger = logger)
                    }
                }
            }
        } catch (e: Throwable) {
            // Cancellation is rethrown rather than turned into a failure result, and it is not
            // logged as an error.
            if (e is CancellationException) throw e
            // Any other throwable is logged and wrapped as an unknown failure, so it flows through
            // the same when as failures the API reports.
            logger.error("fetchAndCombineWithMetadata", e)
            ApiResult.unknownFailure(e)
        }

        // API and HTTP failures become a RuntimeException that carries the query and the error
        // text. Network and unknown failures pass their own throwable through.
        return when (result) {
            is ApiResult.Success -> {
                val metadata = result.unwrapMetadata()
                val routes = result.unwrapPayload()
                // The route list is spread into the mapper's vararg, so an empty search result
                // gives an empty argument list.
                routeDtoMapper.hydrateRouteDTOs(metadata, *routes.content.toTypedArray())
            }
            is ApiResult.Failure.ApiFailure -> Result.Failure(
                RuntimeException("Error getting routes with query $query. SSG error: ${result.error}")
            )
            is ApiResult.Failure.HttpFailure -> Result.Failure(
                RuntimeException("Error getting routes with query $query. SSG error: ${result.error}")
            )
            is ApiResult.Failure.NetworkFailure -> Result.Failure(result.error)
            is ApiResult.Failure.UnknownFailure -> {
                AlertModule.logger.error(result.error) { "search" }
                Result.Failure(result.error)
            }
        }
    }

    override suspend fun getActiveAlerts(): Result<Flow<List<Route>>> {
        // If metadata fails, the method returns before the store is opened. On success, this one
        // metadata value is captured and reused for every later emission of the returned flow.
        val metadata = when (val metadataResult = metadataApi.fetchMetadata().toResult(AlertModule.logger)) {
            is Result.Success -> metadataResult.value
            is Result.Failure -> return Result.Failure(metadataResult.exception)
        }
        val recentRoutes = recentRouteStorage.streamAll()
        return Result.Success(
            recentRoutes.mapNotNull { routes ->
                when (val hydrated = routeDtoMapper.hydrateRouteDTOs(metadata, *routes.toTypedArray())) {
                    is Result.Failure -> null
                    is Result.Success -> hydrated.value
                }
            }
        )
    }

    override suspend fun getAllAlerts(): Result<Flow<List<Route>>> {
        val metadata = when (val metadataResult = metadataApi.fetchMetadata().toResult(AlertModule.logger)) {
            is Result.Success -> metadataResult.value
            is Result.Failure -> return Result.Failure(metadataResult.exception)
        }
        val favoriteRoutes = favoriteRouteStorage.streamAll()
        return Result.Success(
            favoriteRoutes.map { favorites ->
                favorites.map { favorite ->
                    routeDtoMapper.mapRoute(favorite.dto, metadata, favorite.appliedOptions)
                }
            }
        )
    }

    /**
     * The raw id is wrapped in UniqueId before it is written to the recent-route store.
     */
    override suspend fun dismiss(id: String) = recentRouteStorage.set(UniqueId(id))

    /**
     * The options are stored under this id, and unsubscribe deletes the favorite by that same id.
     */
    override suspend fun subscribe(
        id: String,
        favoriteOptions: FavoriteState.FavoriteOptions,
    ) = favoriteRouteStorage.set(id, favoriteOptions)

    override suspend fun unsubscribe(id: String) = favoriteRouteStorage.delete(id)
}
