/*
 * Holds one filter toggle, with an id, a name, an icon URL string and a required default flag.
 */
package com.velrilia.mobility.app.norretor.planner.data.api.plan.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class JourneyFilterToggleDTO(
    val id: String,
    val name: String,
    val iconUrl: String,
    val default: Boolean,
)
