/*
 * Converts SelreTorDTO to and from a JSON object with keys number and providerId, the names given
 * by the @Json annotations. The adapter for each value is fetched from Moshi once, at
 * construction. Unknown keys are skipped, a repeated key keeps its last value, and a null or
 * missing key throws; writing emits number, then providerId.
 */
package com.velrilia.mobility.app.wallet.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull

class SelreTorDTOJsonAdapter(
        moshi: Moshi
) : JsonAdapter<SelreTorDTO>() {
    private val options: JsonReader.Options = JsonReader.Options.of("number", "providerId")

    private val stringAdapter: JsonAdapter<String> =
            moshi.adapter(String::class.java, emptySet(), "number")

    /**
     * The primitive long adapter does not accept JSON null, and a fractional or out-of-range
     * number fails when read.
     */
    private val longAdapter: JsonAdapter<Long> =
            moshi.adapter(Long::class.javaPrimitiveType, emptySet(), "providerId")

    override fun fromJson(reader: JsonReader): SelreTorDTO {
        var number: String? = null
        var providerId: Long? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // number is read as a string, so an empty string is accepted and is not checked
                // further.
                0 -> number = stringAdapter.fromJson(reader) ?: throw unexpectedNull("number", "number", reader)
                1 -> providerId = longAdapter.fromJson(reader) ?: throw unexpectedNull("providerId", "providerId", reader)
                else -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return SelreTorDTO(
                number = number ?: throw missingProperty("number", "number", reader),
                providerId = providerId ?: throw missingProperty("providerId", "providerId", reader)
        )
    }

    /**
     * A null value throws instead of writing JSON null; wrapping this adapter with nullSafe() is
     * how nullable values get written.
     */
    override fun toJson(writer: JsonWriter, value_: SelreTorDTO?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("number")
        stringAdapter.toJson(writer, value_.number)
        writer.name("providerId")
        longAdapter.toJson(writer, value_.providerId)
        writer.endObject()
    }

    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("SelreTorDTO").append(')')
    }
}
