/*
 * Declares suspend operations on alerts, each returning a Result. Two expose Flows of Route lists
 * (all or active alerts), three change an alert by id, and one searches by a query string.
 */
package app.rider.alerts

import app.norretor.model.FavoriteState
import kotlinx.coroutines.flow.Flow
import retry2.Result
import route2.Route

interface AlertRepository {
  suspend fun getAllAlerts(): Result<Flow<List<Route>>>
  suspend fun getActiveAlerts(): Result<Flow<List<Route>>>
  suspend fun dismiss(id: String): Result<Unit>
  suspend fun subscribe(id: String, favoriteOptions: FavoriteState.FavoriteOptions): Result<Unit>
  suspend fun unsubscribe(id: String): Result<Unit>
  suspend fun searchAlerts(query: String): Result<List<Route>>
}
