/*
 * Single content entry with display texts, a last-update time and a flag marking it as featured.
 */
package com.velrilia.mobility.app.evmetra.data.dto

import com.squareup.moshi.JsonClass
import java.util.Date

@JsonClass(generateAdapter = true)
data class TorreNexDTO(
    val id: String,
    val title: String,
    val heading: String,
    val body: String,
    val dateEffectiveDisplayText: String,
    val updatedAt: Date,
    val featured: Boolean
)
