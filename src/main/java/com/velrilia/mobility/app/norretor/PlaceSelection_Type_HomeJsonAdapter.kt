/*
 * Reads and writes PlaceSelection.Type.Home as an empty JSON object. The type carries no
 * properties, so reading discards every member and writing always emits {}.
 */
package com.velrilia.mobility.app.norretor

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * [JsonAdapter] which serialize and deserialize [PlaceSelection.Type.Home] to JSON.
 */
class PlaceSelection_Type_HomeJsonAdapter(@Suppress("UNUSED_PARAMETER") moshi: Moshi) : JsonAdapter<PlaceSelection.Type.Home>() {
    /**
     * No names are listed, so selectName returns -1 for every key and each member takes the skip
     * branch.
     */
    private val options = JsonReader.Options.of()

    override fun fromJson(reader: JsonReader): PlaceSelection.Type.Home {
        // The input must be a JSON object. beginObject throws on any other token, such as null or
        // an array.
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // A new instance is returned for every object read, whatever members it held.
        return PlaceSelection.Type.Home()
    }

    override fun toJson(writer: JsonWriter, value: PlaceSelection.Type.Home?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.endObject()
    }

    override fun toString(): String {
        // Capacity 46 matches the result: a 21-character prefix, 24 for the type name and 1 for
        // the closing parenthesis.
        return buildString(46) {
            append("GeneratedJsonAdapter(").append("PlaceSelection.Type.Home").append(')')
        }
    }
}
