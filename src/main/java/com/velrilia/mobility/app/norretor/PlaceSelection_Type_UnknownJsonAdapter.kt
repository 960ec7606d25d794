/*
 * Converts PlaceSelection.Type.Unknown to an empty JSON object and builds one from any object. The
 * object's members are read past and discarded.
 */
package com.velrilia.mobility.app.norretor

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * [JsonAdapter] which serialize and deserialize [PlaceSelection.Type.Unknown] to JSON.
 */
class PlaceSelection_Type_UnknownJsonAdapter(
    @Suppress("UNUSED_PARAMETER") moshi: Moshi,
) : JsonAdapter<PlaceSelection.Type.Unknown>() {
    /**
     * No key can match an empty option list, so selectName returns -1 each time.
     */
    private val options = JsonReader.Options.of()

    override fun fromJson(reader: JsonReader): PlaceSelection.Type.Unknown {
        // Anything other than an object start fails in beginObject.
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping the name and then the value leaves the reader at the next member,
                    // so the loop ends cleanly at the closing brace.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Skipped members never influence the returned instance.
        return PlaceSelection.Type.Unknown()
    }

    override fun toJson(
        writer: JsonWriter,
        value: PlaceSelection.Type.Unknown?
    ) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.endObject()
    }

    override fun toString(): String {
        // 49 is the exact length: a 21-character prefix, 27 for PlaceSelection.Type.Unknown and 1
        // for the parenthesis.
        return buildString(49) {
            append("GeneratedJsonAdapter(").append("PlaceSelection.Type.Unknown").append(')')
        }
    }
}
