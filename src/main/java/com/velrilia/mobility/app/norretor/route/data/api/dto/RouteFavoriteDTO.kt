/*
 * Holds a favorited route read from the JSON key "object", and exposes the route's label as its
 * id.
 */
package com.velrilia.mobility.app.norretor.route.data.api.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RouteFavoriteDTO(
    val subscribeForAlerts: Boolean,
    @Json(name = "object") val route: RouteDTO,
) {
    val routeId get() = route.label
}
