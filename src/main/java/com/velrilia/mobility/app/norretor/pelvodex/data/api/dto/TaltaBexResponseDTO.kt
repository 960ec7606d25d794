/*
 * Response model holding display metadata plus a vehicle list, with a Moshi-generated adapter.
 * Fields marked HexColor are held as Int, and only text and imageUrl are nullable.
 */
package com.velrilia.mobility.app.norretor.pelvodex.data.api.dto

import com.squareup.moshi.JsonClass
import com.velrilia.app.base.utils.HexColor
import com.velrilia.mobility.app.norretor.common.data.api.dto.VehicleDTO

@JsonClass(generateAdapter = true)
data class TaltaBexResponseDTO(
    val metadata: MetaDataDTO,
    val vehicles: List<VehicleDTO>,
) {
    @JsonClass(generateAdapter = true)
    data class MetaDataDTO(
        val title: String,
        @HexColor val titleColor: Int,
        @HexColor val titleBackgroundColor: Int,
        val iconUrl: String,
        val text: String?,
        val imageUrl: String?
    )
}
