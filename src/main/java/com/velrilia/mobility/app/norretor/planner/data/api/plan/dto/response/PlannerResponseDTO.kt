/*
 * Planner response; announcements may be absent or null, but the adapter rejects JSON whose groups
 * key is missing or null.
 */
package com.velrilia.mobility.app.norretor.planner.data.api.plan.dto.response

import com.squareup.moshi.JsonClass
import com.velrilia.mobility.app.norretor.planner.data.api.plan.dto.AnnouncementDTO
import com.velrilia.mobility.app.norretor.planner.data.api.plan.dto.PlannerGroupDTO

@JsonClass(generateAdapter = true)
data class PlannerResponseDTO(
  val announcements: List<AnnouncementDTO>?,
  val groups: List<PlannerGroupDTO>,
)
