/*
 * Holds a JSON object's content array as a list, read by Moshi.
 */
package com.velrilia.mobility.app.evmetra.data.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ProviderResponseDTO(
    val content: List<ProviderWithTimestampDTO>
)
