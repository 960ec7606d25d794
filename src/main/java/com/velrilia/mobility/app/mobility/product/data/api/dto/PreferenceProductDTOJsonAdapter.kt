/*
 * Reads and writes PreferenceProductDTO as a JSON object whose only key is ids, a list of numbers.
 * The list goes through a Moshi adapter for List<Long>, and unknown keys are skipped. An absent or
 * null ids fails instead of giving an empty list, and writing emits the single ids key.
 */
package com.velrilia.mobility.app.mobility.product.data.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class PreferenceProductDTOJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<PreferenceProductDTO>() {
    private val options: JsonReader.Options = JsonReader.Options.of("ids")
    private val listLongAdapter: JsonAdapter<List<Long>> =
        moshi.adapter(Types.newParameterizedType(MutableList::class.java, Long::class.javaObjectType), emptySet(), "ids")

    override fun toString(): String =
        buildString(42) {
            append("GeneratedJsonAdapter(").append("PreferenceProductDTO").append(')')
        }

    override fun fromJson(reader: JsonReader): PreferenceProductDTO {
        var ids: List<Long>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // An empty array [] is accepted and gives an empty list, while a null value throws
                // here and a missing key throws after the loop.
                0 -> ids = listLongAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ids", "ids", reader)
            }
        }
        reader.endObject()
        return PreferenceProductDTO(
            ids = ids ?: throw Util.missingProperty("ids", "ids", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: PreferenceProductDTO?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("ids")
        listLongAdapter.toJson(writer, value_.ids)
        writer.endObject()
    }
}
