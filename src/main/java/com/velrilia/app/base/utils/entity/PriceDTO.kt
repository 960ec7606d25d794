/*
 * Holds a price as a currency string and a Long amount, with optional Vat details.
 */
package com.velrilia.app.base.utils.entity

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PriceDTO(
    @Json(name = "currency") val currency: String,
    @Json(name = "amount") val amount: Long,
    @Json(name = "vat") val vat: Vat?
)
