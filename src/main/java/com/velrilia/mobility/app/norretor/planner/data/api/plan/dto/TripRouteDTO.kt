/*
 * Route details for a trip: id and feedId are required, while both names, the HexColor-tagged Int
 * colours and alerts may be null.
 */
package com.velrilia.mobility.app.norretor.planner.data.api.plan.dto

import com.squareup.moshi.JsonClass
import com.velrilia.app.base.utils.HexColor
import com.velrilia.mobility.app.norretor.common.data.api.dto.AlertDTO

@JsonClass(generateAdapter = true)
data class TripRouteDTO(
    val id: String,
    val feedId: String,
    val shortName: String?,
    val longName: String?,
    @HexColor
    val color: Int?,
    @HexColor
    val textColor: Int?,
    val alerts: List<AlertDTO>?,
)
