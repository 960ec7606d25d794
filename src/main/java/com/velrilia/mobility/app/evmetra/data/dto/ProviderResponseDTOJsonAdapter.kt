/*
 * Converts between a JSON object holding a single content array and ProviderResponseDTO. Moshi
 * decodes each array element as a ProviderWithTimestampDTO through a list adapter built from a
 * parameterized List type. fromJson skips every other key and requires content to be present and
 * non-null, while toJson writes only that key.
 */
package com.velrilia.mobility.app.evmetra.data.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ProviderResponseDTOJsonAdapter(moshi: Moshi) : JsonAdapter<ProviderResponseDTO>() {
    private val options: JsonReader.Options = JsonReader.Options.of("content")

    /**
     * Types.newParameterizedType is needed because List::class.java alone erases the element type;
     * an empty array is accepted and yields an empty list.
     */
    private val listAdapter: JsonAdapter<List<ProviderWithTimestampDTO>> = moshi.adapter(Types.newParameterizedType(List::class.java,
        ProviderWithTimestampDTO::class.java
    ), emptySet(), "content")

    override fun fromJson(reader: JsonReader): ProviderResponseDTO {
        var content: List<ProviderWithTimestampDTO>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> { // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    content = listAdapter.fromJson(reader) ?: throw Util.unexpectedNull("content", "content", reader)
                }
            }
        }
        reader.endObject()
        // An object lacking content, such as {}, is read to its end and then throws here.
        content ?: throw Util.missingProperty("content", "content", reader)
        return ProviderResponseDTO(
            content = content
        )
    }

    override fun toJson(writer: JsonWriter, value_: ProviderResponseDTO?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("content")
        listAdapter.toJson(writer, value_.content)
        writer.endObject()
    }

    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("ProviderResponseDTO").append(')')
    }
}
