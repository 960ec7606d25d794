/*
 * Moshi adapter that reads and writes CardRegistrationInfoDTO as a JSON object with one required
 * string, hostedPaymentUrl. Reading scans the object's names against a single option, skips every
 * other name, and builds the DTO only after the object closes. Writing emits the one field through
 * the string adapter.
 */
package com.velrilia.app.base.utils.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class CardRegistrationInfoDTOJsonAdapter(moshi: Moshi) :
    JsonAdapter<CardRegistrationInfoDTO>() {

    private val options: JsonReader.Options = JsonReader.Options.of("hostedPaymentUrl")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "hostedPaymentUrl"
    )

    override fun fromJson(reader: JsonReader): CardRegistrationInfoDTO {
        var hostedPaymentUrl: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns 0 for hostedPaymentUrl and -1 for any other name, leaving that
            // name unread, so it is skipped along with its value; a repeated key overwrites the
            // earlier value.
            when (reader.selectName(options)) {
                0 -> {
                    hostedPaymentUrl = stringAdapter.fromJson(reader)
                    // An explicit JSON null fails at once, while an absent key fails only after
                    // endObject, below.
                    if (hostedPaymentUrl == null) {
                        throw Util.unexpectedNull(
                            "hostedPaymentUrl", "hostedPaymentUrl",
                            reader
                        )
                    }
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        return CardRegistrationInfoDTO(
            hostedPaymentUrl = hostedPaymentUrl ?: throw Util.missingProperty(
                "hostedPaymentUrl",
                "hostedPaymentUrl", reader
            )
        )
    }

    override fun toJson(writer: JsonWriter, value_: CardRegistrationInfoDTO?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("hostedPaymentUrl")
        stringAdapter.toJson(writer, value_.hostedPaymentUrl)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(${"CardRegistrationInfoDTO"})"
}
