/*
 * Body with otp, token and an identifier whose type and value use the JSON keys identifierType and
 * identifierValue.
 */
package com.velrilia.app.user.account.api.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SetIdentifierDTO (
    val otp: String,
    val token: String,
    @Json(name="identifierType")
    val type: Int,
    @Json(name="identifierValue")
    val value: String
)
