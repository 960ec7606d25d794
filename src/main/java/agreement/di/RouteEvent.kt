package agreement.di

/**
 * Route events from push messages (app/route/push/RoutePushObserver.kt): a favourite route that
 * the backend removed, with the route's name from the push payload.
 */
sealed class RouteEvent {
    data class FavoriteRouteRemoved(val routeName: String) : RouteEvent()
}
