/*
 * Carries one product's reference, quantity and optional string attributes, read and written as
 * JSON through ProductConfigurationDTOJsonAdapter.
 */
package com.velrilia.mobility.app.orders.data.api.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ProductConfigurationDTO(
    val productRef: Long,
    val quantity: Int,
    val productAttributes: Map<String, String>?
)
