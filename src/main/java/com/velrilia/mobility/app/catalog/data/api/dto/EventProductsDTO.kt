/*
 * Wraps the list of catalog products found under the JSON key content.
 */
package com.velrilia.mobility.app.catalog.data.api.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class EventProductsDTO(
    @Json(name = "content")
    val content: List<CatalogProductDTO>
)
