/*
 * Holds a booking review: a required numeric rating and an optional comment.
 */
package com.velrilia.mobility.app.norretor.ondemand.data.api.booking.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BookingReviewDTO(
    val rating: Double,
    val comment: String?
)
