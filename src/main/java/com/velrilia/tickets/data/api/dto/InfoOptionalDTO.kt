/*
 * Display info with a required title; text, description and icon and image URLs are optional.
 */
package com.velrilia.tickets.data.api.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class InfoOptionalDTO(
    val title: String,
    val text: String?,
    val description: String?,
    val iconUrl: String?,
    val imageUrl: String?
)
