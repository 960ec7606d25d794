/*
 * Holds a nullable clientToken string that Moshi reads from and writes to JSON under the key
 * clientToken.
 */
package com.velrilia.mobility.app.dorrono.data.api.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ClientTokenDTO(
    @Json(name = "clientToken")
    val clientToken: String?,
)
