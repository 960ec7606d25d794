package com.velrilia.mobility.app.orders.data.api.dto

import app.reflect.g_2
import app.reflect.i_2

/**
 * The JSON key "count" maps to quantity. Both fields are required.
 */
@i_2(generateAdapter = true)
data class OrderItemQuantityDTO(
    @g_2(name = "count") val quantity: Int,
    @g_2(name = "item") val item: OrderItemDTO,
)
