/*
 * Plugs route favorites into the generic FavoriteRepository by supplying two collaborators: a
 * network-facing FavoritesService and the RouteRepository store, which is exposed as remoteSource.
 * The private adapter turns each RouteApi call into Favorite<RouteDTO> lists, so the base class
 * sees one shape for mark, list and delete. The same RouteRepository instance is shared by the
 * repository and the adapter, so the adapter's local deletes affect the store the base class
 * reads.
 */
package app.route.storage

import com.slack.eithernet.ApiResult
import app.favorites2.AbstractFavoriteDb
import app.result.map as mapResult
import app.norretor.data.FavoritesService
import app.norretor.model.FavoriteState
import app.norretor.model.UniqueId
import app.norretor.route.RouteApi
import com.velrilia.mobility.app.norretor.common.data.api.dto.NorreTorFavoriteOptionsDTO
import com.velrilia.mobility.app.norretor.route.data.api.dto.RouteDTO
import com.velrilia.ssg.retrofit2.SsgHttpError
import favorites.Favorite
import favorites.FavoriteRepository
import mu.KotlinLogging
import route.RouteRepository

private val logger = KotlinLogging.logger {}

class RouteFavoriteRepository(
    routeApi: RouteApi,
    private val favoriteRouteDB: RouteRepository,
) : FavoriteRepository<RouteDTO>(), RouteFavoriteRepositoryApi {

    /**
     * Built with the same favoriteRouteDB passed to the constructor, so the delete on error 1011
     * removes the entry from the very store returned by remoteSource.
     */
    private val favoriteRouteApi = RouteFavoriteApiAdapter(routeApi, favoriteRouteDB)

    override val api: FavoritesService<RouteDTO> get() = favoriteRouteApi
    override val remoteSource: AbstractFavoriteDb<RouteDTO> get() = favoriteRouteDB

    private class RouteFavoriteApiAdapter(
        private val routeApi: RouteApi,
        private val favoriteRouteDB: RouteRepository,
    ) : FavoritesService<RouteDTO> {

        /**
         * Only subscribeForAlerts is copied into a fresh options DTO, so any other fields of the
         * given options are never sent. The response content is mapped into a list of favorites
         * rather than a single entry.
         */
        override suspend fun markFavorite(uniqueId: UniqueId, options: NorreTorFavoriteOptionsDTO): ApiResult<List<Favorite<RouteDTO>>, SsgHttpError> {
            val feedId = uniqueId.feedId
            val localId = uniqueId.localId
            val dto = NorreTorFavoriteOptionsDTO(subscribeForAlerts = options.subscribeForAlerts)
            return routeApi.updateFavoriteRoute(feedId, localId, dto).let {
                // on error code 1011 the favorite is also removed from the local store
                if (it is ApiResult.Failure.HttpFailure && it.error?.errorCode() == 1011) {
                    // The local delete is keyed by uniqueId.value, while the API call uses feedId
                    // and localId split from the same id.
                    favoriteRouteDB.delete(uniqueId.value)
                }
                it.mapResult { content ->
                    content.content.map {
                        Favorite(
                            uniqueId = UniqueId(it.route.label),
                            appliedOptions = FavoriteState.FavoriteOptions(it.subscribeForAlerts),
                            dto = it.route,
                        )
                    }
                }
            }
        }

        override suspend fun getFavorites(): ApiResult<List<Favorite<RouteDTO>>, SsgHttpError> = routeApi.getFavoriteRoutes().mapResult { content ->
            content.content.map { routeFavoriteDto ->
                Favorite(
                    uniqueId = UniqueId(routeFavoriteDto.route.label),
                    appliedOptions = FavoriteState.FavoriteOptions(routeFavoriteDto.subscribeForAlerts),
                    dto = routeFavoriteDto.route,
                )
            }
        }

        /**
         * Unlike the other members, this returns the route result as given by getRoute, without
         * wrapping it in a Favorite.
         */
        override suspend fun getFavorite(uniqueId: UniqueId) = routeApi.getRoute(uniqueId.feedId, uniqueId.localId)

        /**
         * No local-store delete happens here; only the 1011 path in markFavorite touches
         * favoriteRouteDB directly.
         */
        override suspend fun deleteFavorite(uniqueId: UniqueId): ApiResult<List<Favorite<RouteDTO>>, SsgHttpError> {
            val feedId = uniqueId.feedId
            val localId = uniqueId.localId
            return routeApi.removeFavoriteRoute(feedId, localId).mapResult { content ->
                content.content.map {
                    Favorite(
                        uniqueId = UniqueId(it.route.label),
                        appliedOptions = FavoriteState.FavoriteOptions(it.subscribeForAlerts),
                        dto = it.route,
                    )
                }
            }
        }
    }
}
