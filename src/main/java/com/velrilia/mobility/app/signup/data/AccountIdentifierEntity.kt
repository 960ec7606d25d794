/*
 * Pairs an identifier type with its value. Both are required, and the JSON keys match the property
 * names.
 */
package com.velrilia.mobility.app.signup.data

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class AccountIdentifierEntity(
    @Json(name = "identifierType")
    val identifierType: String,

    @Json(name = "identifierValue")
    val identifierValue: String,
)
