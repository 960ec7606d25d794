/*
 * Same shape as ProductConfigurationDTO, except that productRef travels in JSON under the key
 * productId, a renaming that ProductConfigurationDTO2JsonAdapter applies both ways.
 */
package com.velrilia.mobility.app.orders.data.api.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ProductConfigurationDTO2(
    @Json(name = "productId")
    val productRef: Long,
    val quantity: Int,
    val productAttributes: Map<String, String>?
)
