/*
 * Holds one vehicle position report: identifier, coordinate, bearing and update time, all four
 * required when read from JSON.
 */
package com.velrilia.mobility.app.norretor.ondemand.data.api.vehicle.dto

import com.squareup.moshi.JsonClass
import com.velrilia.app.base.utils.entity.CoordinateDTO
import java.util.Date

@JsonClass(generateAdapter = true)
internal data class OnDemandVehicleUpdateDTO(
    val id: String,
    val location: CoordinateDTO,
    val bearing: Double,
    val updateTime: Date
)
