/*
 * Describes a chosen ride for analytics: the trip time, whether that time is an arrive-by time,
 * the origin and destination, and the client's versions.
 */
package com.velrilia.backendutils.data.entity

import com.squareup.moshi.JsonClass
import com.velrilia.app.base.utils.entity.CoordinateDTO
import java.util.Date

/**
 * arriveBy is the only property with a default, so JSON that omits it still decodes, as false.
 */
@JsonClass(generateAdapter = true)
data class UberRideRequestEntity(
    val tripAt: Date,
    val arriveBy: Boolean = false,
    val origin: Place,
    val destination: Place,
    val environment: Environment
) {

    @JsonClass(generateAdapter = true)
    data class Place(
        val coordinates: CoordinateDTO,
        val address: String
    )

    @JsonClass(generateAdapter = true)
    data class Environment(
        val clientVersion: String,
        val os: String,
        val osVersion: String
    )
}
