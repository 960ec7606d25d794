/*
 * Handles PlaceSelection.Type.RecentSelection as a JSON object without properties. fromJson
 * consumes every member without using it and returns a new instance; toJson writes only the
 * opening and closing braces.
 */
package com.velrilia.mobility.app.norretor

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * [JsonAdapter] which serialize and deserialize [PlaceSelection.Type.RecentSelection] to JSON.
 */
class PlaceSelection_Type_RecentSelectionJsonAdapter(
    @Suppress("UNUSED_PARAMETER") moshi: Moshi,
) : JsonAdapter<PlaceSelection.Type.RecentSelection>() {
    /**
     * This empty list matches no key, so each name yields -1 from selectName.
     */
    private val options = JsonReader.Options.of()

    override fun fromJson(reader: JsonReader): PlaceSelection.Type.RecentSelection {
        // The reader must be positioned at an object. A string, an array or null makes beginObject
        // throw.
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Consuming both halves of the member keeps hasNext and endObject in step with
                    // the input.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // The same result comes back for {} and for an object full of members.
        return PlaceSelection.Type.RecentSelection()
    }

    override fun toJson(
        writer: JsonWriter,
        value: PlaceSelection.Type.RecentSelection?
    ) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.endObject()
    }

    override fun toString(): String {
        // 57 is the length of the returned text: a 21-character prefix, 35 for the type name and 1
        // for the parenthesis.
        return buildString(57) {
            append("GeneratedJsonAdapter(").append("PlaceSelection.Type.RecentSelection").append(')')
        }
    }
}
