/*
 * Pairs ProductConfigurationDTO2 items with promotion codes; its adapter is generated by Moshi.
 */
package com.velrilia.mobility.app.orders.data.api.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PlaceSimulatedOrderDTO(
    val items: List<ProductConfigurationDTO2>,
    val promotionCodes: List<String>,
)
