/*
 * Holds one locale's translations, mapping the JSON field "id" to localeId; both fields are
 * required.
 */
package com.velrilia.mobility.app.l10n.data.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LocalizationDTO(
    @Json(name = "translations")
    val translations: List<TranslationDTO>,
    @Json(name = "id")
    val localeId: String,
)
