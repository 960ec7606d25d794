/*
 * Converts ProgramConfigurationDTO to and from a JSON object whose only field, enrollmentTypes, is
 * a required array of OtpChannel values. The list adapter Moshi builds for OtpChannel converts
 * each element, so how an entry is spelled in JSON is decided there. Unknown keys are skipped. A
 * null or absent enrollmentTypes makes the read fail.
 */
package com.velrilia.mobility.app.account.data.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull
import auth.otp.OtpChannel

internal class ProgramConfigurationDTOJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ProgramConfigurationDTO>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "enrollmentTypes"
    )

    private val listAdapter: JsonAdapter<List<OtpChannel>> =
        moshi.adapter(Types.newParameterizedType(List::class.java,
            OtpChannel::class.java), emptySet(), "enrollmentTypes")

    override fun fromJson(reader: JsonReader): ProgramConfigurationDTO {
        reader.beginObject()
        var enrollmentTypes: List<OtpChannel>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An empty array is accepted and gives an empty list; only null is refused.
                    enrollmentTypes = listAdapter.fromJson(reader)
                    if (enrollmentTypes == null) {
                        throw unexpectedNull("enrollmentTypes", "enrollmentTypes", reader)
                    }
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // This check runs after endObject, so any trailing unknown keys have already been consumed
        // when missingProperty is raised.
        if (enrollmentTypes == null) {
            throw missingProperty("enrollmentTypes", "enrollmentTypes", reader)
        }
        return ProgramConfigurationDTO(
            enrollmentTypes = enrollmentTypes)
    }

    override fun toJson(writer: JsonWriter, value_: ProgramConfigurationDTO?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("enrollmentTypes")
        listAdapter.toJson(writer, value_.enrollmentTypes)
        writer.endObject()
    }

    /**
     * The capacity 45 is the exact result length: 20 + 1 + 23 + 1 characters.
     */
    override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter").append('(').append("ProgramConfigurationDTO").append(')')
    }
}
