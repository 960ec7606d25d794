/*
 * Reads and writes BookingCreationPaymentDTO.Credits as a JSON object with one key, id, which
 * holds the credits account number. fromJson scans all keys, keeps the last id it sees and skips
 * the rest, then requires that an id was found. toJson writes {"id": n}.
 */
package com.velrilia.mobility.app.norretor.ondemand.data.api.booking.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util

class BookingCreationPaymentDTO_CreditsJsonAdapter(moshi: Moshi) :
    JsonAdapter<BookingCreationPaymentDTO.Credits>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id")
    /**
     * Uses the primitive long type because creditsAccountId is a non-null Long.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(
        Long::class.javaPrimitiveType, emptySet(),
        "creditsAccountId",
    )

    override fun fromJson(reader: JsonReader): BookingCreationPaymentDTO.Credits {
        reader.beginObject()
        var creditsAccountId: Long? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Errors name both the Kotlin property and the JSON key, creditsAccountId and id;
                // {"id": null} throws here.
                0 -> creditsAccountId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "creditsAccountId", "id", reader
                )
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // {"id": 42} yields Credits(42), while {} or an object with only unknown keys throws
        // missingProperty.
        return BookingCreationPaymentDTO.Credits(
            creditsAccountId = creditsAccountId
                    ?: throw Util.missingProperty("creditsAccountId", "id", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: BookingCreationPaymentDTO.Credits?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value_.creditsAccountId)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(BookingCreationPaymentDTO.Credits)"
}
