/*
 * Request body for rating a booking: id and score are required, comment and feedback options are
 * optional.
 */
package com.velrilia.mobility.app.norretor.ondemand.data.api.booking.dto

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class RateBookingParamsDTO(
    val bookingId: String,
    val score: Double,
    val comment: String?,
    val feedbackOptions: List<Int>?,
)
