/*
 * Maps CancelReasonDTO to and from a JSON object with three required string keys, type, iconUrl
 * and name, all handled by one shared String delegate. fromJson collects the keys in any order and
 * skips unknown ones. It then builds the object, throwing if any of the three is missing or null,
 * and toJson writes them back in the same fixed order.
 */
package com.velrilia.mobility.app.norretor.metadata.data.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull

class CancelReasonDTOJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CancelReasonDTO>() {
    /**
     * The index order here fixes the when branches below: 0 is type, 1 is iconUrl and 2 is name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("type", "iconUrl", "name")

    /**
     * One nullable String delegate serves all three keys; the null checks live in fromJson.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "type")

    override fun fromJson(reader: JsonReader): CancelReasonDTO {
        var type: String? = null
        var iconUrl: String? = null
        var name: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Repeated keys overwrite, so the last value wins.
                0 -> type = stringAdapter.fromJson(reader) ?: throw unexpectedNull("type",
                    "type",
                    reader)
                1 -> iconUrl = stringAdapter.fromJson(reader) ?: throw unexpectedNull("iconUrl",
                    "iconUrl",
                    reader)
                2 -> name = stringAdapter.fromJson(reader) ?: throw unexpectedNull("name",
                    "name",
                    reader)
                -1 -> {
                    // Unknown name, skip.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Runs only after endObject, so an absent key is reported here rather than during the
        // loop.
        return CancelReasonDTO(
            type = type ?: throw missingProperty("type", "type", reader),
            iconUrl = iconUrl ?: throw missingProperty("iconUrl", "iconUrl", reader),
            name = name ?: throw missingProperty("name", "name", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: CancelReasonDTO?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        stringAdapter.toJson(writer, value.type)
        writer.name("iconUrl")
        stringAdapter.toJson(writer, value.iconUrl)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.endObject()
    }

    override fun toString(): String {
        // 37 is the exact length: 21 prefix characters, 15 for the name and one parenthesis.
        return buildString(37) {
            append("GeneratedJsonAdapter(").append("CancelReasonDTO").append(')')
        }
    }
}
