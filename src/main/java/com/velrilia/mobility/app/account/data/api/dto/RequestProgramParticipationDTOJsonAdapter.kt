/*
 * Converts RequestProgramParticipationDTO to and from a JSON object holding a single required
 * string field, email. Reading skips every other key and fails if email is null or never appears.
 * Writing emits only email.
 */
package com.velrilia.mobility.app.account.data.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull

internal class RequestProgramParticipationDTOJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RequestProgramParticipationDTO>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "email",
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "email")

    override fun fromJson(reader: JsonReader): RequestProgramParticipationDTO {
        reader.beginObject()
        var email: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // Only the presence of email and that it is not null are checked. Its content
                    // is passed through as read.
                    email = stringAdapter.fromJson(reader)
                    if (email == null) {
                        throw unexpectedNull("email", "email", reader)
                    }
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        if (email == null) {
            throw missingProperty("email", "email", reader)
        }
        return RequestProgramParticipationDTO(
            email = email,
        )
    }

    override fun toJson(writer: JsonWriter, value_: RequestProgramParticipationDTO?) {
        if (value_ == null) {
            // Writing a null DTO is refused with an exception, so nullable values need this
            // adapter wrapped by nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("email")
        stringAdapter.toJson(writer, value_.email)
        writer.endObject()
    }

    /**
     * The capacity 52 is the exact result length: 20 + 1 + 30 + 1 characters.
     */
    override fun toString(): String = buildString(52) {
        append("GeneratedJsonAdapter").append('(').append("RequestProgramParticipationDTO").append(')')
    }
}
