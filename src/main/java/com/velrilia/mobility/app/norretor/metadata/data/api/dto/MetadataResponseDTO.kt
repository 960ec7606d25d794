/*
 * Top-level metadata object holding a transit mode list and an agency list, both non-null.
 */
package com.velrilia.mobility.app.norretor.metadata.data.api.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MetadataResponseDTO(
    val transitModes: List<TransitModeDTO>,
    val agencies: List<AgencyDTO>,
)
