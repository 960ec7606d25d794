/*
 * Converts VerifyProgramParticipationOtpDTO to and from a JSON object with two required string
 * fields, email and otp. One String adapter from Moshi handles both fields. Reading looks up each
 * key's index in the options table and skips keys outside it. It rejects explicit nulls at once
 * and absent fields after the object closes. Writing emits email, then otp.
 */
package com.velrilia.mobility.app.account.data.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull

internal class VerifyProgramParticipationOtpDTOJsonAdapter(
    moshi: Moshi
) : JsonAdapter<VerifyProgramParticipationOtpDTO>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "email",
        "otp"
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "email")

    override fun fromJson(reader: JsonReader): VerifyProgramParticipationOtpDTO {
        reader.beginObject()
        var email: String? = null
        var otp: String? = null
        while (reader.hasNext()) {
            // selectName returns 0 for email, 1 for otp and -1 for anything else. A repeated key
            // keeps its last value.
            when (reader.selectName(options)) {
                0 -> {
                    email = stringAdapter.fromJson(reader)
                    if (email == null) {
                        throw unexpectedNull("email", "email", reader)
                    }
                }
                1 -> {
                    otp = stringAdapter.fromJson(reader)
                    if (otp == null) {
                        throw unexpectedNull("otp", "otp", reader)
                    }
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Closing the object before the checks means {"email":"e"} is read to its end and then
        // fails with missingProperty for otp.
        reader.endObject()
        if (email == null) {
            throw missingProperty("email", "email", reader)
        }
        if (otp == null) {
            throw missingProperty("otp", "otp", reader)
        }
        return VerifyProgramParticipationOtpDTO(
            email = email,
            otp = otp)
    }

    override fun toJson(writer: JsonWriter, value_: VerifyProgramParticipationOtpDTO?) {
        if (value_ == null) {
            // A null value throws NullPointerException, so callers with nullable values must use
            // nullSafe() on this adapter.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("email")
        stringAdapter.toJson(writer, value_.email)
        writer.name("otp")
        stringAdapter.toJson(writer, value_.otp)
        writer.endObject()
    }

    /**
     * The capacity 54 is the exact result length: 20 + 1 + 32 + 1 characters.
     */
    override fun toString(): String = buildString(54) {
        append("GeneratedJsonAdapter").append('(').append("VerifyProgramParticipationOtpDTO").
        append(')')
    }
}
