/*
 * Holds a named group of filter toggles, with both the name and the toggle list required and
 * non-null.
 */
package com.velrilia.mobility.app.norretor.planner.data.api.plan.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class JourneyFilterGroupDTO(
    val name: String,
    val filters: List<JourneyFilterToggleDTO>,
)
