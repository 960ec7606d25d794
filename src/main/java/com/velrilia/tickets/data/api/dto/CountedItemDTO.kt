/*
 * A count paired with the item it counts; both are required.
 */
package com.velrilia.tickets.data.api.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CountedItemDTO(
    val count: Int,
    val item: ItemDTO
)
