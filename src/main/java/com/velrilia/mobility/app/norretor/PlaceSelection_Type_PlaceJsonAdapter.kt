/*
 * Converts PlaceSelection.Type.Place to and from an empty JSON object. Reading accepts any object
 * and ignores its contents; writing produces {} every time.
 */
package com.velrilia.mobility.app.norretor

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * [JsonAdapter] which serialize and deserialize [PlaceSelection.Type.Place] to JSON.
 */
class PlaceSelection_Type_PlaceJsonAdapter(
    @Suppress("UNUSED_PARAMETER") moshi: Moshi,
) : JsonAdapter<PlaceSelection.Type.Place>() {
    /**
     * With no listed names there is no index 0 or above, so -1 is the only branch that can run.
     */
    private val options = JsonReader.Options.of()

    override fun fromJson(reader: JsonReader): PlaceSelection.Type.Place {
        // A JSON null here throws from beginObject instead of yielding null.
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

        // The result does not depend on the members that were skipped.
        return PlaceSelection.Type.Place()
    }

    override fun toJson(
        writer: JsonWriter,
        value: PlaceSelection.Type.Place?
    ) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // The empty pair of braces is the whole encoding, so the value's state is never consulted.
        writer.beginObject()
        writer.endObject()
    }

    override fun toString(): String {
        // 47 is the exact length: 21 prefix characters, 25 for PlaceSelection.Type.Place and 1 for
        // the parenthesis.
        return buildString(47) {
            append("GeneratedJsonAdapter(").append("PlaceSelection.Type.Place").append(')')
        }
    }
}
