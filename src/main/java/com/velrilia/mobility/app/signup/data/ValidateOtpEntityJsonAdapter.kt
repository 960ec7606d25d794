/*
 * Converts ValidateOtpEntity to and from a JSON object with four required keys: three strings and
 * a list of account attributes. fromJson gathers the values into nullable locals while scanning
 * keys in any order. It rejects an explicit null as soon as it is read and rejects a missing key
 * only after the object closes, then builds the entity. toJson writes all four keys in a fixed
 * order, and the list's elements are handled by whatever adapter Moshi supplies for
 * AccountAttributeEntity.
 */
package com.velrilia.mobility.app.signup.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ValidateOtpEntityJsonAdapter(moshi: Moshi) : JsonAdapter<ValidateOtpEntity>() {
    /**
     * The index order here (0 identifierType, 1 identifierValue, 2 otp, 3 attributes) must match
     * the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("identifierType", "identifierValue", "otp", "attributes")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "identifierType")
    /**
     * Generic arguments are erased at runtime, so the List<AccountAttributeEntity> type is built
     * with Types.newParameterizedType to get an adapter that knows the element type.
     */
    private val attributesAdapter: JsonAdapter<List<AccountAttributeEntity>> = moshi.adapter(Types.newParameterizedType(List::class.java, AccountAttributeEntity::class.java), emptySet(), "attributes")

    override fun fromJson(reader: JsonReader): ValidateOtpEntity {
        var identifierType: String? = null
        var identifierValue: String? = null
        var otp: String? = null
        var attributes: List<AccountAttributeEntity>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // An unknown key and its whole value, including any nested object or array,
                    // are skipped so parsing continues at the next key.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // If a key appears twice, each branch simply reassigns its local variable, so
                    // the last value wins.
                    identifierType = stringAdapter.fromJson(reader)
                    if (identifierType == null) {
                        throw Util.unexpectedNull("identifierType", "identifierType", reader)
                    }
                }
                1 -> {
                    identifierValue = stringAdapter.fromJson(reader)
                    if (identifierValue == null) {
                        throw Util.unexpectedNull("identifierValue", "identifierValue", reader)
                    }
                }
                2 -> {
                    otp = stringAdapter.fromJson(reader)
                    if (otp == null) {
                        throw Util.unexpectedNull("otp", "otp", reader)
                    }
                }
                3 -> {
                    // Only a JSON null is rejected here, so an empty array [] is accepted as an
                    // empty attribute list.
                    attributes = attributesAdapter.fromJson(reader)
                    if (attributes == null) {
                        throw Util.unexpectedNull("attributes", "attributes", reader)
                    }
                }
            }
        }
        reader.endObject()

        // The checks run in declaration order, so when several keys are missing only the first
        // one, identifierType, is reported.
        if (identifierType == null) {
            throw Util.missingProperty("identifierType", "identifierType", reader)
        }
        if (identifierValue == null) {
            throw Util.missingProperty("identifierValue", "identifierValue", reader)
        }
        if (otp == null) {
            throw Util.missingProperty("otp", "otp", reader)
        }
        if (attributes == null) {
            throw Util.missingProperty("attributes", "attributes", reader)
        }
        return ValidateOtpEntity(
            identifierType,
            identifierValue,
            otp,
            attributes
        )
    }

    override fun toJson(writer: JsonWriter, value: ValidateOtpEntity?) {
        // Throws on a null value instead of writing JSON null. Wrapping the adapter in nullSafe()
        // lets callers write nullable values.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        } else {
            writer.beginObject()

            writer.name("identifierType")
            stringAdapter.toJson(writer, value.identifierType)
            writer.name("identifierValue")
            stringAdapter.toJson(writer, value.identifierValue)
            writer.name("otp")
            stringAdapter.toJson(writer, value.otp)
            writer.name("attributes")
            attributesAdapter.toJson(writer, value.attributes)

            writer.endObject()
        }
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(ValidateOtpEntity)"
    }
}
