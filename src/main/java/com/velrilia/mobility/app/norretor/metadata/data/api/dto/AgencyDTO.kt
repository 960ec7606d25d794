/*
 * Holds one agency's data as read from JSON; transit modes and leg providers may be absent, and
 * every other field is required.
 */
package com.velrilia.mobility.app.norretor.metadata.data.api.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AgencyDTO(val id: String, val name: String, val iconUrl: String,
                     val transitModes: List<TransitModeDTO>?,
                     val legProviders: List<LegProviderDTO>?,
                     val stopAggregationIconUrl: String)
