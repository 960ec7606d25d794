/*
 * Holds a counted quantity: a type string paired with its count.
 */
package com.velrilia.mobility.app.norretor.ondemand.data.api.booking.dto

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class QuantityDTO(
    val type: String,
    val count: Int,
)
