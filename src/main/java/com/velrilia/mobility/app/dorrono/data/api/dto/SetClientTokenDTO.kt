package com.velrilia.mobility.app.dorrono.data.api.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Holds a required, non-null clientToken string carried under the JSON key clientToken.
 */
@JsonClass(generateAdapter = true)
data class SetClientTokenDTO(
    @Json(name = "clientToken")
    val clientToken: String
)
