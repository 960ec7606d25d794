/*
 * Base for catalog tree nodes, each with a fixed type, an id and optional children.
 */
package com.velrilia.mobility.app.catalog.data.api.dto

import app.catalog.model.CatalogNodeType
import com.squareup.moshi.Json

public sealed class CatalogNodeDTO(
    @param:Json(name = "type")
    public val type: CatalogNodeType,
) {
    @Json(name = "children")
    public abstract val children: List<CatalogNodeDTO>?

    @Json(name = "id")
    public abstract val id: Long

    /**
     * Null or empty children give 1, because maxOrNull returns null; a parent of leaves gives 2.
     */
    public fun calcHeight(): Int =
        children
            ?.map { it.calcHeight() }
            ?.maxOrNull()
            ?.plus(1)
            ?: 1
}
