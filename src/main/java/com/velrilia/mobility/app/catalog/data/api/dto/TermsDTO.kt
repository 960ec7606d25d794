/*
 * Describes a terms entry in which id, title and text are required and url is optional, matching
 * the null checks in its adapter.
 */
package com.velrilia.mobility.app.catalog.data.api.dto

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class TermsDTO(
    @Json(name = "id")
    val id: Long,
    @Json(name = "title")
    val title: String,
    @Json(name = "text")
    val text: String,
    @Json(name = "url")
    val url: String?
)
