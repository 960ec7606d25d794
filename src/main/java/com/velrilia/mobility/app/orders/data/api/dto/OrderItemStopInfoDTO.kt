/*
 * Required origin and destination stops, keyed in JSON by their property names.
 */
package com.velrilia.mobility.app.orders.data.api.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OrderItemStopInfoDTO(
    val origin: OrderStopDTO,
    val destination: OrderStopDTO,
)
