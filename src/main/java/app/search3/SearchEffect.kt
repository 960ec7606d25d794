/*
 * Defines the search effects: a failed favorite change for a route id, a selected route, a
 * cancellation, and an empty effect that has a single singleton instance.
 */
package app.search3

import route2.Route

//=====================================================================================================================
// EFFECT
sealed class SearchEffect {
    data class ErrorChangingFavoriteState(
        val routeId: Route.UniqueRouteId
    ) : SearchEffect()

    data class RouteSelected(val route: Route) : SearchEffect()

    object Cancelled : SearchEffect()

    sealed class Empty : SearchEffect() {
        object Singleton : SearchEffect.Empty()
    }
}
