/*
 * One translation entry pairing a lookup key with its text; both required.
 */
package com.velrilia.mobility.app.l10n.data.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TranslationDTO(
    @Json(name = "key")
    val key: String,
    @Json(name = "text")
    val text: String,
)
