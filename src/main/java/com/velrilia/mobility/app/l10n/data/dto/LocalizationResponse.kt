/*
 * Top-level localization payload: a list of per-locale LocalizationDTO entries plus a hash string,
 * both required.
 */
package com.velrilia.mobility.app.l10n.data.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LocalizationResponse(
    @Json(name = "content")
    val content: List<LocalizationDTO>,
    @Json(name = "hash")
    val hash: String,
)
