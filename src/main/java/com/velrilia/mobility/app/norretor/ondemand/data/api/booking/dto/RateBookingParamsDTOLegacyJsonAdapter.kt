/*
 * Reads and writes RateBookingParamsDTOLegacy as a JSON object with the keys id, score and
 * comment. fromJson walks the object once. It matches each name against a prebuilt options table
 * and hands each value to a shared String or Double adapter. Unknown names are skipped and an
 * explicit null fails at once, but a missing key fails only after the whole object has been read.
 * toJson writes the three fields in a fixed order and rejects a null value.
 */
package com.velrilia.mobility.app.norretor.ondemand.data.api.booking.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RateBookingParamsDTOLegacyJsonAdapter(moshi: Moshi) : JsonAdapter<RateBookingParamsDTOLegacy>() {
    /**
     * The indexes here must match the when branches in fromJson: 0 is id, 1 is score and 2 is
     * comment.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "score", "comment")

    /**
     * This adapter is reused for both id and comment.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java, emptySet(), "score")

    override fun fromJson(reader: JsonReader): RateBookingParamsDTOLegacy {
        var id: String? = null
        var score: Double? = null
        var comment: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> score = doubleAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("score", "score", reader)
                2 -> comment = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("comment", "comment", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key absent from the input leaves its local variable null, so this throws
        // missingProperty for that field. For example, {"id":"a","score":4.5} fails on comment.
        return RateBookingParamsDTOLegacy(id = id ?: throw Util.missingProperty("id", "id", reader), score =
                score ?: throw Util.missingProperty("score", "score", reader), comment = comment ?:
                throw Util.missingProperty("comment", "comment", reader))

    }

    override fun toJson(writer: JsonWriter,
                        value_: RateBookingParamsDTOLegacy?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("score")
        doubleAdapter.toJson(writer, value_.score)
        writer.name("comment")
        stringAdapter.toJson(writer, value_.comment)
        writer.endObject()
    }

    override fun toString(): String =
            buildString(48) {
                append("GeneratedJsonAdapter(").append("RateBookingParamsDTOLegacy").append(')')
            }
}
