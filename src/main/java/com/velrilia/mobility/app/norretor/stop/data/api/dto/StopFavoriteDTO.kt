/*
 * Models a favourite stop: the stop sits under the JSON key "object", and stopId reads its label.
 */
package com.velrilia.mobility.app.norretor.stop.data.api.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class StopFavoriteDTO(
    val subscribeForAlerts: Boolean,
    @Json(name = "object")
    val stop: StopDTO
) {

    val stopId: String
        get() = stop.label
}
