/*
 * Converts the email-OTP request body to and from a JSON object holding one required string,
 * "email". Parsing skips unrelated keys and rejects both an explicit null and a missing email key.
 * Writing refuses a null value and emits exactly {"email": ...}.
 */
package com.velrilia.mobility.app.more.email.data.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * GeneratedJsonAdapter for [RequestEmailOtpEntity]
 */
public class RequestEmailOtpEntityJsonAdapter(
    moshi: Moshi): JsonAdapter<RequestEmailOtpEntity>() {

    /**
     * selectName matches "email" as index 0 and returns -1 for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("email")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "email")

    override fun toString(): String = "GeneratedJsonAdapter(RequestEmailOtpEntity)"

    override fun fromJson(reader: JsonReader): RequestEmailOtpEntity {
        var email: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> email = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("email", "email", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For input {"other":1}, the loop skips the unknown pair, email stays null, and
        // missingProperty throws.
        return RequestEmailOtpEntity(
            email = email ?: throw Util.missingProperty("email", "email", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: RequestEmailOtpEntity?) {
        // Callers that may pass null must wrap this adapter with nullSafe() instead.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("email")
        stringAdapter.toJson(writer, value_.email)
        writer.endObject()
    }
}
