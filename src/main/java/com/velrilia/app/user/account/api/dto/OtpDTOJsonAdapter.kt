/*
 * Converts OtpDTO to and from a JSON object with the single required key "otp". Reading skips
 * every other key and throws if otp is null or never appears. Writing emits just that key and
 * rejects a null object.
 */
package com.velrilia.app.user.account.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class OtpDTOJsonAdapter(moshi: Moshi) : JsonAdapter<OtpDTO>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("otp")

    /**
     * One adapter serves both directions. A JSON null read through it is rejected by the elvis
     * throw in fromJson.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "otp")

    override fun fromJson(reader: JsonReader): OtpDTO {
        reader.beginObject()
        var otp: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // If otp appears twice, the second value replaces the first.
                0 -> otp = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("otp", "otp", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Reached only when no otp key appeared, for example with {} or {"code":"1"}.
        if (otp == null) {
            throw Util.missingProperty("otp", "otp", reader)
        }
        return OtpDTO(otp = otp)
    }

    override fun toJson(writer: JsonWriter, otpDTO: OtpDTO?) {
        if (otpDTO == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("otp")
        stringAdapter.toJson(writer, otpDTO.otp)
        writer.endObject()
    }

    override fun toString(): String {
        // 28 is the exact length of GeneratedJsonAdapter(OtpDTO): 21 + 6 + 1 characters.
        return buildString(28) {
            append("GeneratedJsonAdapter(")
            append("OtpDTO")
            append(')')
        }
    }
}
