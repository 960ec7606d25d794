package com.velrilia.mobility.app.norretor.ondemand.data.api.booking.dto

import com.squareup.moshi.JsonClass

/**
 * Data class that represents driver for the ride.
 *
 * @property name Name of the driver.
 * @property phoneNumber Phone number of the driver.
 * @property photoUrl URL to the driver's photo.
 * @property rating Rating of the driver.
 */
@JsonClass(generateAdapter = true)
data class BookingDriverDTO(
    val name: String?,
    val phoneNumber: String?,
    val photoUrl: String?,
    val rating: Double?,
)
