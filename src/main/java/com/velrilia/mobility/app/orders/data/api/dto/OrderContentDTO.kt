/*
 * Carries one order's content read from JSON, mapping the keys items, payments and price to
 * differently named properties. Only iconUrl and providerId may be null or absent.
 */
package com.velrilia.mobility.app.orders.data.api.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import order.model.OrderStatus
import java.util.Date

@JsonClass(generateAdapter = true)
data class OrderContentDTO(
    @Json(name = "id") val id: Long,
    @Json(name = "name") val name: String,
    @Json(name = "createdAt") val createdAt: Date,
    @Json(name = "iconUrl") val iconUrl: String?,
    @Json(name = "items") val itemsWithQuantity: List<OrderItemQuantityDTO>,
    @Json(name = "payments") val payment: List<PaymentDTO>,
    @Json(name = "price") val snapshotPrice: SnapShotPriceDTO,
    @Json(name = "state") val state: OrderStatus,
    @Json(name = "providerId") val providerId: Long?
)
