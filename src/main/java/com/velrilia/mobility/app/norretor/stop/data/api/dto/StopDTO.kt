package com.velrilia.mobility.app.norretor.stop.data.api.dto

import com.squareup.moshi.JsonClass
import com.velrilia.app.base.utils.entity.CoordinateDTO
import com.velrilia.mobility.app.norretor.common.data.api.dto.AlertDTO
import app.norretor.model.Labeled
import app.norretor.model.UniqueId

/**
 * Data transport object for stops.
 *
 * @property lazyKey the key of this entity, built once from [feedId] and [id] when [label] is
 * first read.
 */
@JsonClass(generateAdapter = true)
data class StopDTO(
    val id: String,
    val feedId: String,
    val name: String,
    val code: String?,
    val description: String?,
    val location: CoordinateDTO,
    val parkingPlaces: Int?,
    val properties: List<String>,
    val modes: List<Modes>,
    val agency: String?,
    val alerts: List<AlertDTO>?
) : Labeled {

    /**
     * PUBLICATION mode may run this initializer more than once under contention and keeps the
     * first result. That is harmless because feedId and id are immutable vals. Being a body
     * property, lazyKey takes no part in equals, hashCode, toString or copy.
     */
    private val lazyKey = lazy(LazyThreadSafetyMode.PUBLICATION) {
        UniqueId(feedId, id)
    }

    /**
     * The label is built from both feedId and id, so two stops with the same id in different feeds
     * get different labels.
     */
    override val label: String
        get() = lazyKey.value.value

    @JsonClass(generateAdapter = true)
    data class Modes(
        val transitMode: String,
        val agencyId: String,
        val providerId: String?
    )
}
