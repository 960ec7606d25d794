package com.velrilia.mobility.app.orders.data.api.dto

import app.reflect.g_2
import app.reflect.i_2

/**
 * The JSON key "price" maps to snapshotPrice. Only iconUrl, nameShort, externalTicketId,
 * promotions and stops may be null.
 */
@i_2(generateAdapter = true)
data class OrderItemDTO(
    @g_2(name = "iconUrl")  val iconUrl: String?,
    @g_2(name = "id")  val id: Long,
    @g_2(name = "name")  val name: String,
    @g_2(name = "price")  val snapshotPrice: SnapShotPriceDTO,
    @g_2(name = "nameShort") val nameShort: String?,
    @g_2(name = "externalTicketId") val externalTicketId: String?,
    @g_2(name = "promotions") val promotions: List<AppliedPromotionDTO>?,
    @g_2(name = "stops") val stops: OrderItemStopInfoDTO?,
)
