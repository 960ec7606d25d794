/*
 * Three required JSON fields (id, score and comment) that a Moshi-generated adapter serializes.
 */
package com.velrilia.mobility.app.norretor.ondemand.data.api.booking.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RateBookingParamsDTOLegacy(val id: String, val score: Double, val comment: String)
