/*
 * Holds a filter response, made of a hash string and its list of filter groups.
 */
package com.velrilia.mobility.app.norretor.planner.data.api.plan.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class JourneyFilterResponseDTO(
    val hash: String,
    val groups: List<JourneyFilterGroupDTO>,
)
