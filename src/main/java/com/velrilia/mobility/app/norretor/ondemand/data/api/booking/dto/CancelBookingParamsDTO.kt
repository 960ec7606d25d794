package com.velrilia.mobility.app.norretor.ondemand.data.api.booking.dto

import com.squareup.moshi.JsonClass

/**
 * Body of the cancel call (written from CancelBookingParamsDTOJsonAdapter): the booking id, the
 * user's comment and the cancel reason type.
 */
@JsonClass(generateAdapter = true)
data class CancelBookingParamsDTO(
    val id: String,
    val comment: String,
    val reason: String,
)
