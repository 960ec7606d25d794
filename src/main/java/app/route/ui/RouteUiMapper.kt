/*
 * Converts a domain Route into a parcelable RouteUI, keeping only the local part of its unique id
 * and the transit mode's name.
 */
package app.route.ui

import route2.Route

/**
 * Extension functions to map domain models to UI models
 */

fun Route.toRouteUi(): RouteUI {
    val uniqueRouteIdKey = uniqueId.localId

    return RouteUI(
        uniqueId = uniqueRouteIdKey,
        displayName = displayName,
        shortName = shortName,
        longName = longName,
        transitModeName = transitMode.name,
        routeDirections = routeDirections.map {
            RouteDirectionUI(id = it.id, direction = it.direction)
        },
    )
}
