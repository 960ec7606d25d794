/*
 * Serializes PlaceSelection.Type.PickFromMap as {} and deserializes any JSON object into a fresh
 * instance. The object's members, if any, are consumed and dropped.
 */
package com.velrilia.mobility.app.norretor

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * [JsonAdapter] which serialize and deserialize [PlaceSelection.Type.PickFromMap] to JSON.
 */
class PlaceSelection_Type_PickFromMapJsonAdapter(
    @Suppress("UNUSED_PARAMETER") moshi: Moshi,
) : JsonAdapter<PlaceSelection.Type.PickFromMap>() {
    /**
     * Because no option names are listed, each key falls to the -1 branch.
     */
    private val options = JsonReader.Options.of()

    override fun fromJson(reader: JsonReader): PlaceSelection.Type.PickFromMap {
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipName and then skipValue consume the whole member, so the loop advances
                    // to the next member or to the end of the object.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Nothing read from the input reaches this constructor call.
        return PlaceSelection.Type.PickFromMap()
    }

    override fun toJson(
        writer: JsonWriter,
        value: PlaceSelection.Type.PickFromMap?
    ) {
        // A null value fails before anything is written, so the writer is left untouched.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.endObject()
    }

    override fun toString(): String {
        // 53 equals the result length: a 21-character prefix, 31 for the type name and 1 closing
        // parenthesis.
        return buildString(53) {
            append("GeneratedJsonAdapter(").append("PlaceSelection.Type.PickFromMap").append(')')
        }
    }
}
