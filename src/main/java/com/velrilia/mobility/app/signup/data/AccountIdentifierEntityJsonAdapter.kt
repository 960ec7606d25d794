/*
 * Converts AccountIdentifierEntity to and from a JSON object with two required, non-null string
 * keys. fromJson scans keys in any order, keeps the last value of a repeated key, skips unknown
 * keys, and builds the entity only after the object closes. toJson writes both keys in a fixed
 * order, and one String delegate serves both fields.
 */
package com.velrilia.mobility.app.signup.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AccountIdentifierEntityJsonAdapter(moshi: Moshi) : JsonAdapter<AccountIdentifierEntity>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("identifierType", "identifierValue")

    /**
     * Also used for identifierValue, since both fields are plain non-null strings.
     */
    private val identifierTypeAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "identifierType",
        )

    override fun fromJson(reader: JsonReader): AccountIdentifierEntity {
        var identifierType: String? = null
        var identifierValue: String? = null

        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> identifierType =
                    identifierTypeAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "identifierType",
                            "identifierType",
                            reader,
                        )

                1 -> identifierValue =
                    identifierTypeAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "identifierValue",
                            "identifierValue",
                            reader,
                        )

                -1 -> {
                    // An unmatched name is still pending after selectName, so it is skipped before
                    // its value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // identifierType is checked first, so when both keys are missing the error names
        // identifierType.
        return AccountIdentifierEntity(
            identifierType = identifierType
                ?: throw Util.missingProperty(
                    "identifierType",
                    "identifierType",
                    reader,
                ),
            identifierValue = identifierValue
                ?: throw Util.missingProperty(
                    "identifierValue",
                    "identifierValue",
                    reader,
                ),
        )
    }

    override fun toJson(writer: JsonWriter, value_: AccountIdentifierEntity?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("identifierType")
        identifierTypeAdapter.toJson(writer, value_.identifierType)

        writer.name("identifierValue")
        // Uses the shared delegate, so both values are written as JSON strings.
        identifierTypeAdapter.toJson(writer, value_.identifierValue)

        writer.endObject()
    }

    /**
     * Produces GeneratedJsonAdapter(AccountIdentifierEntity); 45 only sets the starting size of
     * the buffer.
     */
    override fun toString(): String =
        StringBuilder(45)
            .append("GeneratedJsonAdapter(")
            .append("AccountIdentifierEntity")
            .append(')')
            .toString()
}
