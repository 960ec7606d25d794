/*
 * Puts an alert repository behind the route repository interface. An empty query yields a live
 * stream that merges the repository's full list with its active list. A non-empty query yields one
 * search result wrapped in a flow. Failures of the full list or of the search propagate, while a
 * failed active list degrades to empty.
 */
package app.norretor.route2

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOf
import app.rider.alerts.AlertRepository
import app.route.RouteRepository
import retry2.Result
import retry2.narrowFailure
import route2.Route

class SuggestedRoutesUseCaseImpl(
    private val routeService: AlertRepository
) : RouteRepository {
    /**
     * Forwards only the route's nested id value to the repository's dismiss call.
     */
    override suspend fun saveRoute(route: Route) { routeService.dismiss(route.uniqueId.uniqueId.value) }

    override suspend fun searchRoutes(query: String): Result<Flow<List<Route>>> =
        if (query.isEmpty()) {
            favoriteAndRecentRoutesStream()
        } else {
            when (val result = routeService.searchAlerts(query)) {
                is Result.Failure -> result.narrowFailure()
                is Result.Success -> Result.Success(flowOf(result.value))
            }
        }

    private suspend fun combineFavoritesWithRecentRoutes(
        favoriteRoutes: Flow<List<Route>>
    ): Flow<List<Route>> {
        val activeRoutes: Flow<List<Route>> = when (val result = routeService.getActiveAlerts()) {
            is Result.Failure -> flowOf(emptyList())
            is Result.Success -> result.value
        }
        // combine emits once both flows have emitted, then again on each new emission. Example:
        // favorites [A, B] and active [B, C] give [A, B, C'], where C' is C with
        // appliedFavoriteOptions cleared.
        return combine(favoriteRoutes, activeRoutes) { favorites, recentRoutes ->
            val recentWithoutPinnedRoutes = mutableListOf<Route>()
            recentRoutes.forEach { route ->
                val existingPinnedRoute = favorites.find { Route.UniqueRouteId.sameId(it.uniqueId, route.uniqueId) }
                if (existingPinnedRoute == null) {
                    // Recent route not found in pinned routes
                    recentWithoutPinnedRoutes.add(route.copy(appliedFavoriteOptions = null))
                }
            }
            // Favorites keep their own order and come first, followed by the unmatched recent
            // routes in their order.
            favorites + recentWithoutPinnedRoutes
        }
    }

    private suspend fun favoriteAndRecentRoutesStream(): Result<Flow<List<Route>>> =
        when (val result = routeService.getAllAlerts()) {
            is Result.Success -> Result.Success(combineFavoritesWithRecentRoutes(result.value))
            is Result.Failure -> Result.Failure(result.exception)
        }
}
