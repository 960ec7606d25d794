/*
 * Moshi data classes for a region: its id, providers with numeric ids and names, a center
 * coordinate, and areas whose outer shell is required and whose cutouts are optional.
 */
package com.velrilia.mobility.app.mobility.provider.data.api.dto

import com.squareup.moshi.JsonClass
import com.velrilia.app.base.utils.entity.CoordinateDTO

@JsonClass(generateAdapter = true)
data class RegionDTO(
    val id: String,
    val providers: List<ProviderDTO>,
    val center: CoordinateDTO,
    val areas: List<AreaDTO>
) {

    @JsonClass(generateAdapter = true)
    data class AreaDTO(
        val outerShell: String,
        val cutouts: String?
    )

    @JsonClass(generateAdapter = true)
    data class ProviderDTO(
        val id: Long,
        val name: String
    )
}
