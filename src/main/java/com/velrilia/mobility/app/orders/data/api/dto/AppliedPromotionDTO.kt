/*
 * Holds one applied promotion read from JSON, with its discount taken from the discountPrice key.
 */
package com.velrilia.mobility.app.orders.data.api.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.velrilia.app.base.utils.entity.PriceDTO

@JsonClass(generateAdapter = true)
data class AppliedPromotionDTO(
    val id: String,
    val code: String,
    @Json(name = "discountPrice")  val discount: PriceDTO
)
