/*
 * Wraps a single required Boolean, subscribeForAlerts, for Moshi JSON conversion.
 */
package com.velrilia.mobility.app.norretor.common.data.api.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class NorreTorFavoriteOptionsDTO(
    val subscribeForAlerts: Boolean,
)
