/*
 * Holds a folder node of the catalog tree: a required name, an optional description, icon and
 * image URLs, an id, and child nodes that may be null. It passes CatalogNodeType.FOLDER to the
 * CatalogNodeDTO constructor.
 */
package com.velrilia.mobility.app.catalog.data.api.dto

import androidx.annotation.Keep
import app.catalog.model.CatalogNodeType
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class CatalogFolderDTO(
    @Json(name = "name")
    val name: String,
    @Json(name = "description")
    val description: String?,
    @Json(name = "iconUrl")
    val iconUrl: String?,
    @Json(name = "imageUrl")
    val imageUrl: String?,
    override val id: Long,
    override val children: List<CatalogNodeDTO>?
) : CatalogNodeDTO(CatalogNodeType.FOLDER)
