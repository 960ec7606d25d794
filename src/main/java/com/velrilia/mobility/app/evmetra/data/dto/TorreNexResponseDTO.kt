/*
 * Response wrapper pairing a provider id with its list of content entries.
 */
package com.velrilia.mobility.app.evmetra.data.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TorreNexResponseDTO(
    val provider: Long,
    val content: List<TorreNexDTO>
)
