/*
 * Converts ValidityDTO to and from a JSON object with required startDate and endDate fields. Both
 * dates pass through one Date adapter taken from the Moshi instance, so the text format of a date
 * is whatever that adapter uses. Reading skips unknown keys, rejects null dates and rejects
 * objects missing either date. No ordering between the two dates is checked. Writing emits
 * startDate, then endDate.
 */
package com.velrilia.mobility.app.account.data.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull
import java.util.Date

internal class ValidityDTOJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ValidityDTO>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "startDate",
        "endDate"
    )

    /**
     * Looked up once at construction and reused for both fields on every read and write.
     */
    private val dateAdapter: JsonAdapter<Date> = moshi.adapter(Date::class.java, emptySet(), "startDate")

    override fun fromJson(reader: JsonReader): ValidityDTO {
        reader.beginObject()
        var startDate: Date? = null
        var endDate: Date? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    startDate = dateAdapter.fromJson(reader)
                    if (startDate == null) {
                        throw unexpectedNull("startDate", "startDate", reader)
                    }
                }
                1 -> {
                    endDate = dateAdapter.fromJson(reader)
                    if (endDate == null) {
                        throw unexpectedNull("endDate", "endDate", reader)
                    }
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // For example, {"startDate":X} reaches this point with endDate still null, so it fails
        // with missingProperty for endDate after the brace has been consumed.
        reader.endObject()
        if (startDate == null) {
            throw missingProperty("startDate", "startDate", reader)
        }
        if (endDate == null) {
            throw missingProperty("endDate", "endDate", reader)
        }
        return ValidityDTO(
            startDate = startDate,
            endDate = endDate)
    }

    override fun toJson(writer: JsonWriter, value_: ValidityDTO?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("startDate")
        dateAdapter.toJson(writer, value_.startDate)
        writer.name("endDate")
        dateAdapter.toJson(writer, value_.endDate)
        writer.endObject()
    }

    /**
     * The capacity 33 is the exact result length: 20 + 1 + 11 + 1 characters.
     */
    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter").append('(').append("ValidityDTO").append(')')
    }
}
