/*
 * Latitude, longitude and address nested under EventDTO's location field.
 */
package com.velrilia.mobility.app.event.service.impl.api.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class EventLocationDTO(
    val lat: Double,
    val lng: Double,
    val address: String
)
