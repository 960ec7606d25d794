/*
 * Pairs a direction id with its direction text for Route.routeDirections.
 */
package route2

data class RouteDirection(
    val id: String,
    val direction: String
)
