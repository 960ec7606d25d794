package com.velrilia.mobility.app.orders.data.api.dto

import com.squareup.moshi.Json
import app.reflect.JsonClass

/**
 * The order fields arrive nested under a single required content key.
 */
@JsonClass(generateAdapter = true)
data class OrderDTO(@Json(name = "content") val content: OrderContentDTO)
