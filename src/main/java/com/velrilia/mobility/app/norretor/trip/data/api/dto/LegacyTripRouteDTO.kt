/*
 * Describes the route block of a trip; color and textColor are Ints that Moshi converts through
 * the HexColor qualifier.
 */
package com.velrilia.mobility.app.norretor.trip.data.api.dto

import com.squareup.moshi.JsonClass
import com.velrilia.app.base.utils.HexColor

@JsonClass(generateAdapter = true)
data class LegacyTripRouteDTO(
        val id: String,
        val name: String?,
        val nameShort: String?,
        @HexColor val color: Int,
        @HexColor val textColor: Int,
        val transitMode: String
)
