package com.velrilia.mobility.app.norretor.ondemand.data.api.booking.dto

import com.squareup.moshi.JsonClass

/**
 * Parameters for resolving a booking.
 *
 * @property journeyId Journey identifier.
 * @property legId Leg identifier.
 * @property passengers Passenger quantities.
 * @property properties Property quantities.
 */
@JsonClass(generateAdapter = true)
data class BookingResolveParamsDTO(
    val journeyId: String,
    val legId: String,
    val passengers: List<QuantityDTO>,
    val properties: List<QuantityDTO>?,
)
