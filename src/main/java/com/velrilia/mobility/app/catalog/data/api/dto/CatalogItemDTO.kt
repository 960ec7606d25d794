/*
 * Describes a catalog node fixed to CatalogNodeType.ITEM, as read from JSON: display texts and
 * images, a required product, an optional sale and template id, plus the id and optional children
 * that CatalogNodeDTO requires.
 */
package com.velrilia.mobility.app.catalog.data.api.dto

import androidx.annotation.Keep
import app.catalog.model.CatalogNodeType
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * children defaults to null, so JSON without that key still yields an item.
 */
@JsonClass(generateAdapter = true)
@Keep
public data class CatalogItemDTO(
    @param:Json(name = "name")
    val name: String,
    @param:Json(name = "description")
    val description: String?,
    @param:Json(name = "iconUrl")
    val iconUrl: String?,
    @param:Json(name = "imageUrl")
    val imageUrl: String?,
    @param:Json(name = "product")
    val product: CatalogProductDTO,
    @param:Json(name = "sale")
    val sale: SaleDTO?,
    @param:Json(name = "templateId")
    val templateId: Int?,
    override val id: Long,
    override val children: List<CatalogNodeDTO>? = null,
) : CatalogNodeDTO(CatalogNodeType.ITEM)
