/*
 * Converts TorreNexResponseDTO to and from a JSON object, reading the keys in any order into
 * nullable locals and building the object only after the closing brace. fromJson matches each key
 * through the options table, hands its value to a delegate adapter taken from the Moshi instance
 * once at construction, and skips unknown keys. toJson writes both keys in a fixed order through
 * the same delegates.
 */
package com.velrilia.mobility.app.evmetra.data.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * Reads and writes TorreNexResponseDTO as a JSON object with "provider" and "content". Both keys
 * are required and neither value may be null.
 */
class TorreNexResponseDTOJsonAdapter(moshi: Moshi) : JsonAdapter<TorreNexResponseDTO>() {
    /**
     * The position of each name here is the branch number that selectName returns below: 0 is
     * provider and 1 is content.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("provider", "content")

    private val providerAdapter: JsonAdapter<Long> =
        moshi.adapter(
            Long::class.javaPrimitiveType!!,
            emptySet(),
            "provider",
        )

    /**
     * Built for List<TorreNexDTO>, so each element is decoded and encoded by whatever adapter
     * Moshi holds for TorreNexDTO.
     */
    private val contentAdapter: JsonAdapter<List<TorreNexDTO>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, TorreNexDTO::class.java),
            emptySet(),
            "content",
        )

    override fun fromJson(reader: JsonReader): TorreNexResponseDTO {
        var provider: Long? = null
        var content: List<TorreNexDTO>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 ->
                    provider =
                        providerAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("provider", "provider", reader)

                1 ->
                    content =
                        contentAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("content", "content", reader)

                -1 -> {
                    // selectName does not consume a name it fails to match, so the name is skipped
                    // before its value, and a nested value is skipped whole.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If a key repeats, its last value wins. content is checked only inside let, so when both
        // keys are missing the error names provider.
        return provider?.let {
            TorreNexResponseDTO(
                provider = it,
                content = content ?: throw Util.missingProperty("content", "content", reader),
            )
        } ?: throw Util.missingProperty("provider", "provider", reader)
    }

    override fun toJson(writer: JsonWriter, value_: TorreNexResponseDTO?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("provider")
        providerAdapter.toJson(writer, value_.provider)

        writer.name("content")
        contentAdapter.toJson(writer, value_.content)

        writer.endObject()
    }

    override fun toString(): String =
        StringBuilder(43)
            .append("GeneratedJsonAdapter(")
            .append("TorreNexResponseDTO")
            .append(')')
            .toString()
}
