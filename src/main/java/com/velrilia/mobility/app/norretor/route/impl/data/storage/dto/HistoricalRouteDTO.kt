/*
 * Immutable JSON-mapped record of a route with nested transit mode and direction types; only
 * longName and shortName may be null, and the annotations mark all three classes for adapter-based
 * Moshi serialization.
 */
package com.velrilia.mobility.app.norretor.route.impl.data.storage.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HistoricalRouteDTO(
    val id: String,
    val displayName: String,
    val longName: String?,
    val routeColor: Int,
    val shortName: String?,
    val transitMode: TransitModeDTO,
    val routeDirections: List<RouteDirectionDTO>,
    val iconUrl: String
) {
    @JsonClass(generateAdapter = true)
    data class TransitModeDTO(
        val type: String,
        val name: String
    )

    @JsonClass(generateAdapter = true)
    data class RouteDirectionDTO(
        val id: String,
        val direction: String
    )
}
