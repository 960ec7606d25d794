/*
 * Converts CatalogGroupDTO to and from a JSON object with six keys. The constructor asks the given
 * Moshi for each field adapter once. fromJson reads the keys in any order into local variables,
 * then checks the required name and id before it builds the DTO. toJson writes all six keys in a
 * fixed order. The children go through Moshi's adapter for List<CatalogNodeDTO>, so nested nodes
 * are decoded by that adapter.
 */
package com.velrilia.mobility.app.catalog.data.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

internal class CatalogGroupDTOJsonAdapter(moshi: Moshi) : JsonAdapter<CatalogGroupDTO>() {
    /**
     * The position of each key here is the index that selectName returns in fromJson. Reordering
     * the keys breaks the when branches.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("name", "description", "iconUrl", "imageUrl", "id", "children")

    private val nameAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "name"
    )

    /**
     * One adapter is shared by description, iconUrl and imageUrl.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "description"
    )

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(
        Long::class.javaPrimitiveType!!,
        emptySet(),
        "id"
    )

    private val childrenAdapter: JsonAdapter<List<CatalogNodeDTO>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java, CatalogNodeDTO::class.java),
        emptySet(),
        "children"
    )

    /**
     * The capacity 37 is the exact length of the result: 21 characters for
     * "GeneratedJsonAdapter(", 15 for the class name and 1 for ')'.
     */
    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("CatalogGroupDTO").append(')')
    }

    override fun fromJson(reader: JsonReader): CatalogGroupDTO {
        var name: String? = null
        var description: String? = null
        var iconUrl: String? = null
        var imageUrl: String? = null
        var id: Long? = null
        var children: List<CatalogNodeDTO>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key overwrites the earlier value. Index -1 is a name not in options, and
            // both that name and its value are skipped.
            when (reader.selectName(options)) {
                // An explicit JSON null for name or id throws at once. An absent key is reported
                // only after the loop ends.
                0 -> name = nameAdapter.fromJson(reader) ?: throw unexpectedNull(
                    "name",
                    "name",
                    reader
                )
                1 -> description = nullableStringAdapter.fromJson(reader)
                2 -> iconUrl = nullableStringAdapter.fromJson(reader)
                3 -> imageUrl = nullableStringAdapter.fromJson(reader)
                4 -> id = longAdapter.fromJson(reader) ?: throw unexpectedNull(
                    "id",
                    "id",
                    reader
                )
                5 -> children = childrenAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        // name is checked first, so when both name and id are absent, only name is reported. id is
        // checked while the DTO is built.
        name?.let { _name ->
            return CatalogGroupDTO(
                name = _name,
                description = description,
                iconUrl = iconUrl,
                imageUrl = imageUrl,
                id = id ?: throw missingProperty("id", "id", reader),
                children = children
            )
        }

        throw missingProperty(
            "name",
            "name",
            reader
        )
    }

    override fun toJson(writer: JsonWriter, value: CatalogGroupDTO?) {
        // Null is rejected here, so writing a nullable value needs this adapter wrapped with
        // nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        nameAdapter.toJson(writer, value.name)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value.description)
        writer.name("iconUrl")
        nullableStringAdapter.toJson(writer, value.iconUrl)
        writer.name("imageUrl")
        nullableStringAdapter.toJson(writer, value.imageUrl)
        writer.name("id")
        longAdapter.toJson(writer, value.id)
        writer.name("children")
        childrenAdapter.toJson(writer, value.children)
        writer.endObject()
    }
}
