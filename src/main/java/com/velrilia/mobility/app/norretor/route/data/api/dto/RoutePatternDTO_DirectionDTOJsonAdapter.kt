/*
 * Converts RoutePatternDTO.DirectionDTO to and from JSON with Moshi. It reads the keys id and name
 * in any order into nullable locals, builds the object once the JSON object closes, and writes
 * both keys back in a fixed order.
 */
package com.velrilia.mobility.app.norretor.route.data.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RoutePatternDTO_DirectionDTOJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<RoutePatternDTO.DirectionDTO>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name")

    /**
     * id uses the primitive long adapter, while the local in fromJson is a nullable Long, so null
     * there only means the key has not been seen yet.
     */
    private val idAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType!!, emptySet(), "id")
    private val nameAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "name")

    override fun fromJson(reader: JsonReader): RoutePatternDTO.DirectionDTO {
        reader.beginObject()
        var id: Long? = null
        var name: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Keys other than id and name are skipped along with their values.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> id = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> name = nameAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
            }
        }
        reader.endObject()
        // Both fields are required: for {"id":3} the name local is still null, so building fails
        // with a missing-property error for name.
        return RoutePatternDTO.DirectionDTO(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            name = name ?: throw Util.missingProperty("name", "name", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: RoutePatternDTO.DirectionDTO?) {
        if (value_ == null) throw NullPointerException(
            "value_ was null! Wrap in .nullSafe() to write nullable values."
        )
        writer.beginObject()
        writer.name("id")
        idAdapter.toJson(writer, value_.id)
        writer.name("name")
        nameAdapter.toJson(writer, value_.name)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(${"RoutePatternDTO.DirectionDTO"})"
}
