/*
 * Wraps one RouteDTO, read from the JSON key "object" into the property route.
 */
package com.velrilia.mobility.app.norretor.route.data.api.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RecentRouteDTO(
    @Json(name = "object") val route: RouteDTO
)
