package com.velrilia.mobility.app.orders.data.api.dto

import app.reflect.i_2

/**
 * With no name annotations, the JSON keys are the property names "origin" and "destination", and
 * both are required.
 */
@i_2(generateAdapter = true)
data class OrderItemStopInfoDTO(
    val origin: OrderStopDTO,
    val destination: OrderStopDTO,
)
