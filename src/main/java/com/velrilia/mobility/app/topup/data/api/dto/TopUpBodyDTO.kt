/*
 * Request body for a top-up: a price, a payment method and an optional password.
 */
package com.velrilia.mobility.app.topup.data.api.dto

import com.squareup.moshi.JsonClass
import com.velrilia.app.base.utils.entity.PriceDTO

@JsonClass(generateAdapter = true)
data class TopUpBodyDTO(
    val price: PriceDTO,
    val payment: PaymentMethodDTO,
    val password: String? = null,
)
