/*
 * Converts QuantityDTO to and from a JSON object with the keys "type" and "count". Both keys are
 * required. fromJson collects them in any order into nullable locals and skips unknown keys. It
 * throws if either key is missing or null. toJson always writes type first, then count.
 */
package com.velrilia.mobility.app.norretor.ondemand.data.api.booking.dto

import androidx.annotation.Keep
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Keep
internal class QuantityDTOJsonAdapter(moshi: Moshi) : JsonAdapter<QuantityDTO>() {
    private val options: JsonReader.Options = JsonReader.Options.of("type", "count")

    private val typeAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "type")

    /**
     * Bound to the primitive int type, so a value such as 2.5, or one beyond the Int range, fails
     * to read.
     */
    private val countAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "count")

    override fun fromJson(reader: JsonReader): QuantityDTO {
        reader.beginObject()

        var type: String? = null
        // These locals record which keys were seen; null after the loop means the key never
        // appeared.
        var count: Int? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    type = typeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
                }
                1 -> {
                    // A repeated key overwrites the earlier value, so {"count":1,"count":3} yields
                    // 3.
                    count = countAdapter.fromJson(reader) ?: throw Util.unexpectedNull("count", "count", reader)
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return QuantityDTO(
            type = type ?: throw Util.missingProperty("type", "type", reader),
            count = count ?: throw Util.missingProperty("count", "count", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: QuantityDTO?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        typeAdapter.toJson(writer, value_.type)
        writer.name("count")
        countAdapter.toJson(writer, value_.count)
        writer.endObject()
    }

    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("QuantityDTO").append(')')
    }
}
