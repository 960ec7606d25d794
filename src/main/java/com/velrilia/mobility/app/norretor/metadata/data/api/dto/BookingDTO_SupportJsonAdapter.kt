/*
 * Reads and writes BookingDTO.Support as a JSON object whose single required key, phone, holds a
 * string, and skips any other keys. fromJson throws if phone is absent or explicitly null, and
 * toJson refuses a null Support.
 */
package com.velrilia.mobility.app.norretor.metadata.data.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull

class BookingDTO_SupportJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<BookingDTO.Support>() {
    private val options: JsonReader.Options = JsonReader.Options.of("phone")

    private val phoneAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "phone")

    override fun fromJson(reader: JsonReader): BookingDTO.Support {
        var phone: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit null phone fails here with unexpectedNull; a missing key is caught
                // after the loop by missingProperty.
                0 -> phone = phoneAdapter.fromJson(reader) ?: throw unexpectedNull("phone",
                    "phone",
                    reader)
                -1 -> {
                    // Unknown name, skip.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return BookingDTO.Support(
            phone = phone ?: throw missingProperty("phone", "phone", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: BookingDTO.Support?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("phone")
        phoneAdapter.toJson(writer, value.phone)
        writer.endObject()
    }

    override fun toString(): String {
        // The capacity 40 equals the length of the result: 21 prefix characters, 18 for the name
        // and one parenthesis.
        return buildString(40) {
            append("GeneratedJsonAdapter(").append("BookingDTO.Support").append(')')
        }
    }
}
