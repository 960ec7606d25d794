/*
 * Maps PlaceSelection.Type.MyLocation to an empty JSON object and back. No field is read or
 * written, so only the object's braces matter.
 */
package com.velrilia.mobility.app.norretor

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * [JsonAdapter] which serialize and deserialize [PlaceSelection.Type.MyLocation] to JSON.
 */
class PlaceSelection_Type_MyLocationJsonAdapter(
    @Suppress("UNUSED_PARAMETER") moshi: Moshi,
) : JsonAdapter<PlaceSelection.Type.MyLocation>() {
    /**
     * This empty option list leaves every key unmatched, and selectName then returns -1.
     */
    private val options = JsonReader.Options.of()

    override fun fromJson(reader: JsonReader): PlaceSelection.Type.MyLocation {
        // Any token other than an object start, including null, makes beginObject throw.
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping both the name and the value keeps the reader aligned, so hasNext
                    // next looks at the following member or the closing brace.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // The members read above have no effect on the returned instance.
        return PlaceSelection.Type.MyLocation()
    }

    override fun toJson(
        writer: JsonWriter,
        value: PlaceSelection.Type.MyLocation?
    ) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.endObject()
    }

    override fun toString(): String {
        // 52 is the exact length: 21 for the prefix, 30 for PlaceSelection.Type.MyLocation and 1
        // for the parenthesis.
        return buildString(52) {
            append("GeneratedJsonAdapter(").append("PlaceSelection.Type.MyLocation").append(')')
        }
    }
}
