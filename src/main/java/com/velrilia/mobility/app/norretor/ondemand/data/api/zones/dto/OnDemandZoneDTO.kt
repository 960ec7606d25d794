/*
 * Describes one on-demand zone read from JSON; only id, transitMode and coordinates must be
 * present and non-null.
 */
package com.velrilia.mobility.app.norretor.ondemand.data.api.zones.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OnDemandZoneDTO(
    val id: String,
    val name: String?,
    val transitMode: String,
    val providerId: String?,
    val agencyId: String?,
    val coordinates: String
)
