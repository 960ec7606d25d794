/*
 * JSON shape of one event, read and written by EventDTOJsonAdapter; each property maps to the same
 * JSON name, and only productsForSale has a default, false.
 */
package com.velrilia.mobility.app.event.service.impl.api.dto

import com.squareup.moshi.JsonClass
import java.util.Date

@JsonClass(generateAdapter = true)
data class EventDTO(
    val id: Long,
    val title: String,
    val text: String,
    val thumbImage: String,
    val image: String,
    val externalLink: String?,
    val location: EventLocationDTO?,
    val dynamicLink: String,
    val startDate: Date,
    val endDate: Date,
    val productsForSale: Boolean = false
)
