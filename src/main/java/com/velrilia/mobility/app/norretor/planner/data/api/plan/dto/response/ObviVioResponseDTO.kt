/*
 * Response body holding one optional journey, left null when the JSON key is absent or null.
 */
package com.velrilia.mobility.app.norretor.planner.data.api.plan.dto.response

import com.squareup.moshi.JsonClass
import com.velrilia.mobility.app.norretor.planner.data.api.plan.dto.JourneyDTO

@JsonClass(generateAdapter = true)
data class ObviVioResponseDTO(
  val journey: JourneyDTO?,
)
