/*
 * Encodes PlaceSelection.Type.Work as {} and decodes any JSON object into a new instance, dropping
 * whatever members the object holds.
 */
package com.velrilia.mobility.app.norretor

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * [JsonAdapter] which serialize and deserialize [PlaceSelection.Type.Work] to JSON.
 */
class PlaceSelection_Type_WorkJsonAdapter(
    @Suppress("UNUSED_PARAMETER") moshi: Moshi,
) : JsonAdapter<PlaceSelection.Type.Work>() {
    /**
     * The option list is empty, so every key leads to the -1 branch.
     */
    private val options = JsonReader.Options.of()

    override fun fromJson(reader: JsonReader): PlaceSelection.Type.Work {
        // beginObject throws if the next token is null or anything else that is not an object.
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Each skipped member is consumed whole, so nested objects and arrays are
                    // skipped too.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // The returned value is the same whatever the input object contained.
        return PlaceSelection.Type.Work()
    }

    override fun toJson(
        writer: JsonWriter,
        value: PlaceSelection.Type.Work?
    ) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.endObject()
    }

    override fun toString(): String {
        // 46 is the length of the result: a 21-character prefix, 24 for PlaceSelection.Type.Work
        // and 1 parenthesis.
        return buildString(46) {
            append("GeneratedJsonAdapter(").append("PlaceSelection.Type.Work").append(')')
        }
    }
}
