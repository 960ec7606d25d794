/*
 * Summarises one order: its creation time, optional icon, id, name, price and item lines read from
 * the "items" key.
 */
package com.velrilia.mobility.app.orders.data.api.dto

import com.velrilia.app.base.utils.entity.PriceDTO
import java.util.Date
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * createdAt is a java.util.Date, so the Moshi instance needs a Date adapter registered before this
 * class can be decoded.
 */
@JsonClass(generateAdapter = true)
data class OrderOverviewDTO(
    @Json(name = "createdAt") val createdAt: Date,
    @Json(name = "iconUrl") val iconUrl: String?,
    @Json(name = "id") val id: Long,
    @Json(name = "items") val itemsWithQuantity: List<OrderOverviewItemQuantityDTO>,
    @Json(name = "name") val name: String,
    @Json(name = "price") val price: PriceDTO,
)
