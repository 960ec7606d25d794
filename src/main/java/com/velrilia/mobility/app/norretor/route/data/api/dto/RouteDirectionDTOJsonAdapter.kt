/*
 * Converts RouteDirectionDTO to and from a JSON object with "id" and "name", both required
 * strings. fromJson accepts the keys in any order and skips unknown ones. An explicit null fails
 * at once, and a missing key fails after the object is closed. toJson writes id and then name.
 */
package com.velrilia.mobility.app.norretor.route.data.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util

class RouteDirectionDTOJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RouteDirectionDTO>() {
    /**
     * Index 0 is id and index 1 is name in fromJson's branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name")

    /**
     * This single String adapter reads and writes both id and name.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "id")

    override fun fromJson(reader: JsonReader): RouteDirectionDTO {
        reader.beginObject()
        var id: String? = null
        var name: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                }
                1 -> {
                    name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
                        reader)
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // id is checked before name, so {"name":"x"} is reported as missing "id".
        return RouteDirectionDTO(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            name = name ?: throw Util.missingProperty("name", "name", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: RouteDirectionDTO?) {
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to" +
            " write nullable values.")
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.endObject()
    }

    /**
     * 39 is the exact length of "GeneratedJsonAdapter(RouteDirectionDTO)".
     */
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("RouteDirectionDTO").append(')')
    }
}
