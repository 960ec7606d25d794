/*
 * Receives a chosen route and a changed favorite flag. SearchController implements both.
 */
package app.search3

import route2.Route

interface RouteSelectionListener {
    fun onRouteSelected(route: Route)
    fun onRouteFavoriteChanged(route: Route, favorized: Boolean)
}
