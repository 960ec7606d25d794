/*
 * Planned place holding a required coordinate and an optional name.
 */
package com.velrilia.mobility.app.norretor.planner.data.api.plan.dto

import com.squareup.moshi.JsonClass
import com.velrilia.app.base.utils.entity.CoordinateDTO

@JsonClass(generateAdapter = true)
data class PlannedLocationDTO(
    val location: CoordinateDTO,
    val name: String?,
)
