/*
 * The same shape as the passenger record: id, name, integer min, max and default, icon URL and an
 * optional description.
 */
package com.velrilia.mobility.app.norretor.metadata.data.api.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PropertyDTO(
    val id: String,
    val name: String,
    val min: Int,
    val max: Int,
    val default: Int,
    val iconUrl: String,
    val description: String?
)
