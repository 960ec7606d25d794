/*
 * Holds VAT figures as two Long values, exclVat and amount, plus an optional Float percent.
 */
package com.velrilia.app.base.utils.entity

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Vat(
    @Json(name = "exclVat") val exclVat: Long,
    @Json(name = "amount") val amount: Long,
    @Json(name = "percent") val percent: Float?
)
