/*
 * journeyId, legId and passengers must be present and non-null when read from JSON; properties,
 * payment and note may be absent or null.
 */
package com.velrilia.mobility.app.norretor.ondemand.data.api.booking.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BookingCreationParamsDTO(
    val journeyId: String,
    val legId: String,
    val passengers: List<QuantityDTO>,
    val properties: List<QuantityDTO>?,
    val payment: BookingCreationPaymentDTO?,
    val note: String?,
)
