/*
 * Maps each CatalogNodeType to and from its typeName string when Moshi reads or writes that type.
 */
package com.velrilia.mobility.app.catalog.data.api.adapter

import app.catalog.model.CatalogNodeType
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import androidx.annotation.Keep
import java.text.ParseException

@Keep
internal class NodeTypeAdapter {
    @ToJson
    @Synchronized
    fun toJson(value: CatalogNodeType): String {
        return value.typeName
    }

    @Throws(ParseException::class)
    @FromJson
    @Synchronized
    fun fromJson(json: String): CatalogNodeType {
        // A name with no match throws ParseException holding the raw string at offset 0, rather
        // than returning null.
        return CatalogNodeType.findByTypeName(json) ?: throw ParseException(json, 0)
    }
}
