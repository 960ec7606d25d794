/*
 * Supplies the route-specific pieces to the shared favorites base class. Storage is a RouteStorage
 * built from the database queries and a Moshi adapter, and work runs on the default dispatcher.
 * The upsert operation fetches a route by the id's feedId and localId.
 */
package route

import kotlinx.coroutines.CoroutineDispatcher
import com.slack.eithernet.ApiResult
import app.coroutines.DispatcherSet
import app.database.AppDatabase
import app.favorites2.AbstractFavoriteDb
import app.favorites2.DataCache
import app.norretor.model.UniqueId
import app.norretor.route.RouteApi
import com.velrilia.mobility.app.norretor.route.data.api.dto.RouteDTO
import com.squareup.moshi.Moshi

class RouteRepository(
    norreTorDatabase: AppDatabase,
    moshi: Moshi,
    private val routeApi: RouteApi,
    dispatchers: DispatcherSet,
) : AbstractFavoriteDb<RouteDTO>() {

    /**
     * Built on first read, so the queries and adapter are only obtained when the base class first
     * touches dao.
     */
    override val dao: DataCache<RouteDTO> by lazy {
        RouteStorage(norreTorDatabase.getStopQueries(), moshi.adapter(RouteDTO::class.java))
    }

    override val dispatcher: CoroutineDispatcher = dispatchers.defaultDispatcher

    override fun getUpsertOperation(): suspend (UniqueId) -> ApiResult<RouteDTO, *> = { routeApi.getRoute(it.feedId, it.localId) }
}
