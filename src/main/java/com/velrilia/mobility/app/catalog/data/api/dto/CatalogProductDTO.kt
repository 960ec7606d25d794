/*
 * Holds a catalog product as read from JSON: ids, names, an icon, a required price, a favourite
 * flag, and optional terms and attributes.
 */
package com.velrilia.mobility.app.catalog.data.api.dto

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.velrilia.app.base.utils.entity.PriceDTO

@JsonClass(generateAdapter = true)
@Keep
public data class CatalogProductDTO(
    @param:Json(name = "id")
    val id: Long,
    @param:Json(name = "providerId")
    val providerId: Long,
    @param:Json(name = "name")
    val name: String,
    @param:Json(name = "nameShort")
    val nameShort: String?,
    @param:Json(name = "iconUrl")
    val iconUrl: String?,
    @param:Json(name = "price")
    val price: PriceDTO,
    val canFavorite: Boolean,
    @param:Json(name = "terms")
    val terms: TermsDTO?,
    val productAttributes: Map<String, String>?,
)
