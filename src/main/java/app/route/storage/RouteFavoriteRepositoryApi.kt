package app.route.storage

import kotlinx.coroutines.flow.Flow
import app.loader.Loader
import app.norretor.model.FavoriteState
import com.velrilia.mobility.app.norretor.route.data.api.dto.RouteDTO
import favorites.Favorite
import retry2.Result

/**
 * Route favorites keyed by plain string ids, where the service adapter uses UniqueId. set and
 * delete report the outcome as Result; getFavorite returns null when nothing is found.
 */
interface RouteFavoriteRepositoryApi : Loader {
    /**
     * A stream of the list of favorite routes.
     */
    suspend fun streamAll() : Flow<List<Favorite<RouteDTO>>>

    /**
     * A single favorite route fetch.
     *
     * @param id
     *      The unique id of a route.
     * @return
     *      A route definition wrapped by the [Favorite] class.
     */
    suspend fun getFavorite(id: String): Favorite<RouteDTO>?

    /**
     * Saves the given route id and options as a Favorite.
     *
     * @param id
     *      The route id.
     * @param options
     *      The favorite options for the route.
     * @return
     *      The result of the operation.
     */
    suspend fun set(id: String, options: FavoriteState.FavoriteOptions): Result<Unit>

    /**
     * Deletes the given route id as a favorite.
     *
     * @param id
     *      The route id.
     * @return
     *      The result of the operation.
     */
    suspend fun delete(id: String): Result<Unit>
}
