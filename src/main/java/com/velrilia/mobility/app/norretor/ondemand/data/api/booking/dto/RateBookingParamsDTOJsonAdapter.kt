/*
 * Converts RateBookingParamsDTO to and from JSON. bookingId and score are required, and a read
 * fails when either is absent or null. comment and feedbackOptions accept both null and absence
 * and then stay null. fromJson takes keys in any order and ignores unknown ones. toJson writes all
 * four keys in a fixed order.
 */
package com.velrilia.mobility.app.norretor.ondemand.data.api.booking.dto

import androidx.annotation.Keep
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

@Keep
internal class RateBookingParamsDTOJsonAdapter(moshi: Moshi) : JsonAdapter<RateBookingParamsDTO>() {
    private val options: JsonReader.Options = JsonReader.Options.of("bookingId", "score", "comment", "feedbackOptions")

    private val bookingIdAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "bookingId")

    /**
     * Primitive double binding: an explicit null cannot pass, and an integer such as 4 is read as
     * 4.0.
     */
    private val scoreAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaPrimitiveType!!, emptySet(), "score")

    private val commentAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "comment")

    private val feedbackOptionsAdapter: JsonAdapter<List<Int>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Int::class.javaObjectType), emptySet(), "feedbackOptions")

    override fun fromJson(reader: JsonReader): RateBookingParamsDTO {
        reader.beginObject()

        var bookingId: String? = null
        var score: Double? = null
        var comment: String? = null
        var feedbackOptions: List<Int>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    bookingId = bookingIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "bookingId",
                            "bookingId",
                            reader
                        )
                }
                1 -> {
                    score = scoreAdapter.fromJson(reader) ?: throw Util.unexpectedNull("score", "score", reader)
                }
                // No null check here: an explicit JSON null and a missing key both leave comment
                // null, and the same holds for feedbackOptions.
                2 -> comment = commentAdapter.fromJson(reader)
                3 -> feedbackOptions = feedbackOptionsAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The required checks run in this order, so a body missing both keys reports bookingId.
        return RateBookingParamsDTO(
            bookingId = bookingId ?: throw Util.missingProperty("bookingId", "bookingId", reader),
            score = score ?: throw Util.missingProperty("score", "score", reader),
            comment = comment,
            feedbackOptions = feedbackOptions,
        )
    }

    override fun toJson(writer: JsonWriter, value_: RateBookingParamsDTO?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("bookingId")
        bookingIdAdapter.toJson(writer, value_.bookingId)
        writer.name("score")
        scoreAdapter.toJson(writer, value_.score)
        writer.name("comment")
        // When comment or feedbackOptions is null, the writer's serializeNulls setting decides
        // whether the key is written with null or dropped.
        commentAdapter.toJson(writer, value_.comment)
        writer.name("feedbackOptions")
        feedbackOptionsAdapter.toJson(writer, value_.feedbackOptions)
        writer.endObject()
    }

    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("RateBookingParamsDTO").append(')')
    }
}
