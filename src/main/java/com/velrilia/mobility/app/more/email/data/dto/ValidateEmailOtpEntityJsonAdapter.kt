/*
 * Reads and writes ValidateEmailOtpEntity as a JSON object with two required strings, "email" and
 * "otp", both handled by one String adapter from Moshi. fromJson fills local slots as keys arrive
 * in any order and skips unknown keys. It builds the entity only when both fields are present.
 * toJson writes email before otp.
 */
package com.velrilia.mobility.app.more.email.data.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * GeneratedJsonAdapter for [ValidateEmailOtpEntity]
 */
public class ValidateEmailOtpEntityJsonAdapter(
    moshi: Moshi): JsonAdapter<ValidateEmailOtpEntity>() {

    private val options: JsonReader.Options = JsonReader.Options.of("email", "otp")

    /**
     * One adapter serves both fields because both are plain Strings.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "email")

    override fun toString(): String = "GeneratedJsonAdapter(ValidateEmailOtpEntity)"

    override fun fromJson(reader: JsonReader): ValidateEmailOtpEntity {
        var email: String? = null
        var otp: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for either field throws at once, before the final presence
                // check is reached.
                0 -> email = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("email", "email", reader)
                1 -> otp = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("otp", "otp", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Email is checked first, so input missing both keys reports email as the missing
        // property.
        return ValidateEmailOtpEntity(
            email = email ?: throw Util.missingProperty("email", "email", reader),
            otp = otp ?: throw Util.missingProperty("otp", "otp", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: ValidateEmailOtpEntity?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("email")
        stringAdapter.toJson(writer, value_.email)
        writer.name("otp")
        stringAdapter.toJson(writer, value_.otp)
        writer.endObject()
    }
}
