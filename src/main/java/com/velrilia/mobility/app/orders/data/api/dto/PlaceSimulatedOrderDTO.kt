package com.velrilia.mobility.app.orders.data.api.dto

import app.reflect.i_2

/**
 * Both lists are required. Unlike PlaceOrderDTO, items use ProductConfigurationDTO2.
 */
@i_2(generateAdapter = true)
data class PlaceSimulatedOrderDTO(
    val items: List<ProductConfigurationDTO2>,
    val promotionCodes: List<String>,
)
