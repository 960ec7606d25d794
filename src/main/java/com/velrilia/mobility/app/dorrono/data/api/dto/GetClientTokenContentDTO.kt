package com.velrilia.mobility.app.dorrono.data.api.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Wraps a required, non-null ClientTokenDTO stored under the JSON key content.
 */
@JsonClass(generateAdapter = true)
data class GetClientTokenContentDTO(
    @Json(name = "content")
    val content: ClientTokenDTO
)
