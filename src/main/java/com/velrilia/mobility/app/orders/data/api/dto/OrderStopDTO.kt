package com.velrilia.mobility.app.orders.data.api.dto

import com.squareup.moshi.JsonClass

/**
 * A stop on an order item's origin/destination: {"name": ".."}.
 */
@JsonClass(generateAdapter = true)
data class OrderStopDTO(
    val name: String,
)
