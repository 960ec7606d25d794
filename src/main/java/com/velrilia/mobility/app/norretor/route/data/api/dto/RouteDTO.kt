/*
 * JSON model of a transit route; with no @Json names, the keys match the property names. Only id,
 * feedId, transitMode and directions are required. label comes from a UniqueId built from feedId
 * and id.
 */
package com.velrilia.mobility.app.norretor.route.data.api.dto

import com.squareup.moshi.JsonClass
import app.norretor.model.Labeled
import app.norretor.model.UniqueId
import com.velrilia.app.base.utils.HexColor
import com.velrilia.mobility.app.norretor.common.data.api.dto.AlertDTO

@JsonClass(generateAdapter = true)
data class RouteDTO(
    val id: String,
    val feedId: String,
    val transitMode: String,
    val providerId: String?,
    val agencyId: String?,
    val shortName: String?,
    val longName: String?,
    @HexColor val color: Int?,
    @HexColor val textColor: Int?,
    val directions: List<RouteDirectionDTO>,
    val alerts: List<AlertDTO>?,
    val agency: String?
) : Labeled {

    // Built once from the feed id and the route id
    private val displayNameLazy = lazy(LazyThreadSafetyMode.PUBLICATION) {
        // PUBLICATION mode lets threads racing on the first read each build a UniqueId, but all of
        // them then see the same stored one.
        UniqueId(feedId, id)
    }

    /**
     * The lazy value is held per instance, so each copy() builds its own UniqueId on first access.
     */
    override val label get() = displayNameLazy.value.value
}
