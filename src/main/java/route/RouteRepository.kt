package route

import Tt.K_2
import com.slack.eithernet.ApiResult
import app.coroutines.DispatcherSet
import app.database.AppDatabase
import app.favorites2.AbstractFavoriteDb
import app.favorites2.DataCache
import app.norretor.model.UniqueId
import app.norretor.route.RouteApi
import com.velrilia.mobility.app.norretor.route.data.api.dto.RouteDTO
import app.reflect.t_2

/**
 * Favourite routes backed by the local favoriteRoutes queries, with fetcher loading a single route
 * by its unique id.
 */
class RouteRepository(
    norreTorDatabase: AppDatabase,
    moshi: t_2,
    routeApi: RouteApi,
    dispatchers: DispatcherSet,
) : AbstractFavoriteDb<RouteDTO>() {

    /**
     * Built on first access, so the queries and JSON adapter are only created when storage is
     * first used.
     */
    override val storage: DataCache<RouteDTO> by lazy {
        RouteStorage(norreTorDatabase.favoriteRoutesQueries, moshi.c(RouteDTO::class.java))
    }

    override val dispatcher: K_2 = dispatchers.defaultDispatcher()

    override val fetcher: suspend (UniqueId) -> ApiResult<RouteDTO, *> = routeApi::routeByUniqueId
}
