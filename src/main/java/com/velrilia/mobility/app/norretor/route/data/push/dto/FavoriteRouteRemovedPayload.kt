package com.velrilia.mobility.app.norretor.route.data.push.dto

import com.squareup.moshi.JsonClass

/**
 * Payload of the FavoriteRouteRemoved push (read by FavoriteRouteRemovedPayloadJsonAdapter).
 */
@JsonClass(generateAdapter = true)
data class FavoriteRouteRemovedPayload(
    val routeName: String
)
