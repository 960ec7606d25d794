package com.velrilia.mobility.app.orders.data.api.dto

import com.velrilia.app.base.utils.entity.PriceDTO
import java.util.Date
import app.reflect.g_2
import app.reflect.i_2

/**
 * The JSON key "items" maps to itemsWithQuantity. iconUrl is the only nullable field.
 */
@i_2(generateAdapter = true)
data class OrderOverviewDTO(
    @g_2(name = "createdAt") val createdAt: Date,
    @g_2(name = "iconUrl") val iconUrl: String?,
    @g_2(name = "id") val id: Long,
    @g_2(name = "items") val itemsWithQuantity: List<OrderOverviewItemQuantityDTO>,
    @g_2(name = "name") val name: String,
    @g_2(name = "price") val price: PriceDTO,
)
