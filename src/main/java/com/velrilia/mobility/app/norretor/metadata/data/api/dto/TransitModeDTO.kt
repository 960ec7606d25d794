/*
 * Describes one transit mode as the API sends it, for Moshi to read: display fields, a line style,
 * and optional booking, stop, route and zone specs, where null means the API sent none. Each
 * nested spec class has its own generated adapter.
 */
package com.velrilia.mobility.app.norretor.metadata.data.api.dto

import com.squareup.moshi.JsonClass
import com.velrilia.app.base.utils.HexColor

@JsonClass(generateAdapter = true)
data class TransitModeDTO(
    val type: String,
    var name: String,
    @HexColor val color: Int,
    @HexColor val textColor: Int,
    val lineStyle: LineStyle,
    val iconUrl: String,
    val action: String?,
    val booking: BookingDTO?,
    val stop: StopSpecs?,
    val route: RouteSpecs?,
    val zone: OnDemandZoneSpecs?,
    val description: String?,
) {
    /**
     * No adapter is generated for this enum, so its JSON form is left to whatever adapter the
     * Moshi instance resolves.
     */
    @JsonClass(generateAdapter = false)
    enum class LineStyle {
        DOTTED,
        SOLID,
        SOLID_THICK,
        UNKNOWN,
    }

    @JsonClass(generateAdapter = true)
    data class StopSpecs(
        val iconUrl: String,
        val canFavorite: Boolean,
        val canSubscribeForAlerts: Boolean?,
    )

    @JsonClass(generateAdapter = true)
    data class RouteSpecs(
        val canFavorite: Boolean,
        val canSubscribeForAlerts: Boolean?,
    )

    @JsonClass(generateAdapter = true)
    data class OnDemandZoneSpecs(@HexColor val polygonColor: Int)
}
