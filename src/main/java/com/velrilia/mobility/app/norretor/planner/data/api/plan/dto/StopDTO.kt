/*
 * A stop with required id, feedId and name strings, and an alert list that may be null.
 */
package com.velrilia.mobility.app.norretor.planner.data.api.plan.dto

import com.squareup.moshi.JsonClass
import com.velrilia.mobility.app.norretor.common.data.api.dto.AlertDTO

@JsonClass(generateAdapter = true)
data class StopDTO(
    val id: String,
    val feedId: String,
    val name: String,
    val alerts: List<AlertDTO>?,
)
