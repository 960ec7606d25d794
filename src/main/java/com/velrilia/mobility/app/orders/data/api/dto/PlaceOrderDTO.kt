/*
 * Groups item configurations, payment references and promotion codes with an optional password and
 * location; its Moshi adapter is generated.
 */
package com.velrilia.mobility.app.orders.data.api.dto

import com.velrilia.app.location.dto.LocationDTO
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PlaceOrderDTO(
    val items: List<ProductConfigurationDTO>,
    val payments: List<PaymentMethodReferenceDTO>,
    val password: String?,
    val location: LocationDTO?,
    val promotionCodes: List<String>
)
