package com.velrilia.mobility.app.norretor.stop.data.push.dto

import com.squareup.moshi.JsonClass

/**
 * Payload of the FavoriteStopRemoved push (read by FavoriteStopRemovedPayloadJsonAdapter).
 */
@JsonClass(generateAdapter = true)
internal data class FavoriteStopRemovedPayload(
    val stopName: String
)
