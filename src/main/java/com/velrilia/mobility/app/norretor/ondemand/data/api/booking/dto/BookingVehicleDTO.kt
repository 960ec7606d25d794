/*
 * Describes the vehicle assigned to a booking; every field is an optional string, so any subset
 * may arrive.
 */
package com.velrilia.mobility.app.norretor.ondemand.data.api.booking.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BookingVehicleDTO(
    val id: String?,
    val name: String?,
    val licensePlate: String?,
    val make: String?,
    val model: String?,
    val imageUrl: String?,
    val aerialImageURL: String?
)
