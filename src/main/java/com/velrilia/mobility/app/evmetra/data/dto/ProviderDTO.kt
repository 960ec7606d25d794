/*
 * Immutable record of one provider's id, name and icon URL, read from JSON.
 */
package com.velrilia.mobility.app.evmetra.data.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ProviderDTO(
    val id: Long,
    val name: String,
    val iconUrl: String
)
