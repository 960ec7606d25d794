/*
 * Contract for a recent-routes store: a Loader that syncs from a source, streams the list and
 * records a route by UniqueId.
 */
package app.route.storage

import app.loader.Loader
import app.norretor.model.UniqueId
import com.velrilia.mobility.app.norretor.route.data.api.dto.RouteDTO
import kotlinx.coroutines.flow.Flow
import retry2.Result

interface RecentRouteStorage: Loader {
    suspend fun sync(): Result<Unit>
    suspend fun streamAll(): Flow<List<RouteDTO>>
    suspend fun set(id: UniqueId): Result<Unit>
}
