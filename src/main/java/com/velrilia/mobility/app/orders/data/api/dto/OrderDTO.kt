/*
 * Wraps an order's content under the single JSON key content.
 */
package com.velrilia.mobility.app.orders.data.api.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OrderDTO(@Json(name = "content") val content: OrderContentDTO)
