package com.velrilia.app.user.account.api.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Represents an account identifier.
 */
@JsonClass(generateAdapter = true)
data class IdentifierDTO(
    @Json(name = "identifierType") val key: Int,
    @Json(name = "identifierValue") val value: String?,
    val editable: Boolean
)
