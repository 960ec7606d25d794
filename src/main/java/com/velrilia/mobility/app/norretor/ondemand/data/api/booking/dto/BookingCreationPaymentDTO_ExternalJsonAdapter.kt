/*
 * Reads and writes BookingCreationPaymentDTO.External, which has no properties, as a JSON object.
 * fromJson requires an object but skips every key inside it, so {} and {"x":1} both give a new
 * External. toJson always writes {}.
 */
package com.velrilia.mobility.app.norretor.ondemand.data.api.booking.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class BookingCreationPaymentDTO_ExternalJsonAdapter(moshi: Moshi) :
    JsonAdapter<BookingCreationPaymentDTO.External>() {
    /**
     * options is empty, so selectName returns -1 for every key and only the skip branch runs.
     */
    private val options: JsonReader.Options = JsonReader.Options.of()

    override fun fromJson(reader: JsonReader): BookingCreationPaymentDTO.External {
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return BookingCreationPaymentDTO.External()
    }

    override fun toJson(writer: JsonWriter, value_: BookingCreationPaymentDTO.External?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(BookingCreationPaymentDTO.External)"
}
