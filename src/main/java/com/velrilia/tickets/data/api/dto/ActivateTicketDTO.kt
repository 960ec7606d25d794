/*
 * JSON shape carrying an optional offline activation time, sent as "activationDateAndTime", and an
 * optional location.
 */
package com.velrilia.tickets.data.api.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.velrilia.app.location.dto.LocationDTO
import java.util.Date

@JsonClass(generateAdapter = true)
data class ActivateTicketDTO(
    @Json(name = "activationDateAndTime")
    val offlineActivatedAt: Date?,
    val location: LocationDTO?
)
