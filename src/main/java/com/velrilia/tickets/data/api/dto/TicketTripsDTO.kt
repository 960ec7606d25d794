package com.velrilia.tickets.data.api.dto

import com.squareup.moshi.JsonClass

/**
 * Rides left on a multi-ride ticket, of how many: {"total": n, "remaining": n}.
 */
@JsonClass(generateAdapter = true)
data class TicketTripsDTO(
	val total: Int,
	val remaining: Int,
)
