/*
 * Holds a ticket item's origin and destination stops, both required.
 */
package com.velrilia.tickets.data.api.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TicketItemStopInfoDTO(
    val origin: TicketStopDTO,
    val destination: TicketStopDTO
)
