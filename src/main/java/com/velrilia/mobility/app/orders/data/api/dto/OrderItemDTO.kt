/*
 * Holds one order item as read from JSON; id, name and price are required, while the five nullable
 * fields may be absent or null.
 */
package com.velrilia.mobility.app.orders.data.api.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The JSON key "price" is stored in the property snapshotPrice.
 */
@JsonClass(generateAdapter = true)
data class OrderItemDTO(
    @Json(name = "iconUrl")  val iconUrl: String?,
    @Json(name = "id")  val id: Long,
    @Json(name = "name")  val name: String,
    @Json(name = "price")  val snapshotPrice: SnapShotPriceDTO,
    @Json(name = "nameShort") val nameShort: String?,
    @Json(name = "externalTicketId") val externalTicketId: String?,
    @Json(name = "promotions") val promotions: List<AppliedPromotionDTO>?,
    @Json(name = "stops") val stops: OrderItemStopInfoDTO?,
)
