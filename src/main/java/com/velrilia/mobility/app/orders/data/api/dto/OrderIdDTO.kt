/*
 * Holds an order identifier read from the JSON key orderId.
 */
package com.velrilia.mobility.app.orders.data.api.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OrderIdDTO(
    @Json(name = "orderId") val id: Long
)
