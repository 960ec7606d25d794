package com.velrilia.tickets.data.api.dto

import com.squareup.moshi.JsonClass

/**
 * A stop on a ticket's origin/destination: {"name": ".."}.
 */
@JsonClass(generateAdapter = true)
data class TicketStopDTO(
	val name: String,
)
