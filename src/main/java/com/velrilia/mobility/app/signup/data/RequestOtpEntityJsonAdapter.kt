/*
 * Converts RequestOtpEntity to and from a JSON object with the keys "identifierType" and
 * "identifierValue", using one String adapter for both values. fromJson accepts the fields in any
 * order, skips unknown keys, and builds the entity only after the object closes and both fields
 * are checked. toJson always writes the two fields in the same order.
 */
package com.velrilia.mobility.app.signup.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RequestOtpEntityJsonAdapter(moshi: Moshi) : JsonAdapter<RequestOtpEntity>() {
    /**
     * selectName returns the index into this list, so 0 means "identifierType" and 1 means
     * "identifierValue", matching the when branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("identifierType", "identifierValue")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "identifierType")

    override fun fromJson(reader: JsonReader): RequestOtpEntity {
        var identifierType: String? = null
        var identifierValue: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // -1 means the key is not in options, so both the name and its value are
                    // skipped to leave the reader on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    identifierType = stringAdapter.fromJson(reader)
                    if (identifierType == null) {
                        throw Util.unexpectedNull("identifierType", "identifierType", reader)
                    }
                }
                1 -> {
                    identifierValue = stringAdapter.fromJson(reader)
                    if (identifierValue == null) {
                        // The error names the Kotlin property msisdn along with its JSON key
                        // identifierValue.
                        throw Util.unexpectedNull("msisdn", "identifierValue", reader)
                    }
                }
            }
        }
        reader.endObject()

        // These checks run after endObject and catch keys that never appeared, because an explicit
        // null was already rejected inside the loop.
        if (identifierType == null) {
            throw Util.missingProperty("identifierType", "identifierType", reader)
        }
        if (identifierValue == null) {
            throw Util.missingProperty("msisdn", "identifierValue", reader)
        }
        return RequestOtpEntity(identifierType, identifierValue)
    }

    override fun toJson(writer: JsonWriter, value: RequestOtpEntity?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        } else {
            writer.beginObject()

            writer.name("identifierType")
            stringAdapter.toJson(writer, value.identifierType)
            writer.name("identifierValue")
            // The entity's msisdn property is written under the JSON key "identifierValue",
            // mirroring how fromJson reads it.
            stringAdapter.toJson(writer, value.msisdn)

            writer.endObject()
        }
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(RequestOtpEntity)"
    }
}
