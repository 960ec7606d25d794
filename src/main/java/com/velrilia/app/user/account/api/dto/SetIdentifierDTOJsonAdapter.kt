/*
 * Reads and writes SetIdentifierDTO as a flat JSON object of four required fields, three strings
 * and one integer. fromJson accepts the keys in any order and dispatches on each key's index in
 * the options table into nullable locals. It rejects explicit nulls at once, rejects missing keys
 * after endObject, and ignores unrecognized keys. toJson emits the same four keys in a fixed order
 * and writes the Kotlin properties type and value as identifierType and identifierValue.
 */
package com.velrilia.app.user.account.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SetIdentifierDTOJsonAdapter(moshi: Moshi) : JsonAdapter<SetIdentifierDTO>() {
    /**
     * These are JSON names, not Kotlin names. Positions 0 to 3 are the when cases, so reordering
     * this list means reordering the branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("otp", "token",
        "identifierType", "identifierValue")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet(), "otp")

    /**
     * Reads a JSON number as an Int. A non-integral value such as 1.5 makes the reader throw
     * instead of truncating.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.java, emptySet(), "type")

    override fun fromJson(reader: JsonReader): SetIdentifierDTO {
        var otp: String? = null
        var token: String? = null
        var type: Int? = null
        var value: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    otp = this.stringAdapter.fromJson(reader)
                    if (otp == null) {
                        throw Util.unexpectedNull("otp", "otp", reader)
                    }
                }
                1 -> {
                    token = this.stringAdapter.fromJson(reader)
                    if (token == null) {
                        throw Util.unexpectedNull("token", "token", reader)
                    }
                }
                2 -> {
                    type = this.intAdapter.fromJson(reader)
                    if (type == null) {
                        throw Util.unexpectedNull("type", "identifierType", reader)
                    }
                }
                3 -> {
                    value = this.stringAdapter.fromJson(reader)
                    if (value == null) {
                        // Errors for this field name the property value__ together with the JSON
                        // key identifierValue.
                        throw Util.unexpectedNull("value__", "identifierValue", reader)
                    }
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // The locals are checked in argument order, so only the first absent one is reported. For
        // example, {"type":1} skips the unknown key type and then fails on otp.
        return SetIdentifierDTO(
            otp = otp ?: throw Util.missingProperty("otp", "otp", reader),
            token = token ?: throw Util.missingProperty("token", "token", reader),
            type = type ?: throw Util.missingProperty("type", "identifierType", reader),
            value = value ?: throw Util.missingProperty("value__", "identifierValue", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: SetIdentifierDTO?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("otp")
        this.stringAdapter.toJson(writer, value_.otp)
        writer.name("token")
        this.stringAdapter.toJson(writer, value_.token)
        writer.name("identifierType")
        // The integer goes out as a JSON number under identifierType; no Kotlin property name
        // appears in the output.
        this.intAdapter.toJson(writer, value_.type)
        writer.name("identifierValue")
        this.stringAdapter.toJson(writer, value_.value)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(SetIdentifierDTO)"
}
