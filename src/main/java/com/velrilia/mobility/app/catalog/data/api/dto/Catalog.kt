/*
 * Wraps the root CatalogGroupDTO read from the JSON key "content". That field is required and
 * cannot be null.
 */
package com.velrilia.mobility.app.catalog.data.api.dto

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class Catalog(
    @Json(name = "content")
    val content: CatalogGroupDTO
)
