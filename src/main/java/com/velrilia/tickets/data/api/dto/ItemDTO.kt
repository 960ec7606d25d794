/*
 * A named product with a short name, a numeric id, a favorite flag and optional stop info; only
 * stops may be null.
 */
package com.velrilia.tickets.data.api.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ItemDTO(
    val name: String,
    val nameShort: String,
    val productId: Long,
    val canFavorite: Boolean,
    val stops: TicketItemStopInfoDTO?
)
