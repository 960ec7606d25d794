/*
 * Converts IdentifierDTO to and from a JSON object whose keys "identifierType", "identifierValue"
 * and "editable" map to the properties key, value and editable. Reading accepts the keys in any
 * order and skips unknown ones. identifierType and editable must appear with non-null values,
 * while identifierValue may be missing or null. Writing always emits all three keys in that order.
 */
package com.velrilia.app.user.account.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class IdentifierDTOJsonAdapter (moshi: Moshi) : JsonAdapter<IdentifierDTO>() {
    /**
     * Positions 0, 1 and 2 match the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("identifierType", "identifierValue", "editable")

    /**
     * Errors from this adapter name the property key, not the JSON name.
     */
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "key")

    /**
     * Typed as nullable because value may be absent or null.
     */
    private val identifierValueAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "value")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, emptySet(), "editable")

    override fun fromJson(reader: JsonReader): IdentifierDTO {
        reader.beginObject()

        var identifierType: Int? = null
        var identifierValue: String? = null
        var isEditable: Boolean? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    identifierType = intAdapter.fromJson(reader)
                    if (identifierType == null) {
                        // Passes both the property name key and the JSON name identifierType, so
                        // the error shows each.
                        throw Util.unexpectedNull("key", "identifierType", reader)
                    }
                }
                1 -> {
                    // Not checked: an absent or null identifierValue leaves value null.
                    identifierValue = identifierValueAdapter.fromJson(reader)
                }
                2 -> {
                    isEditable = booleanAdapter.fromJson(reader)
                    if (isEditable == null) {
                        throw Util.unexpectedNull("editable", "editable", reader)
                    }
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // For example, {"identifierType":3} ends with isEditable null and fails at the second
        // check, while {"editable":true} fails at the first.
        if (identifierType == null) {
            throw Util.missingProperty("key", "identifierType", reader)
        }
        if (isEditable == null) {
            throw Util.missingProperty("editable", "editable", reader)
        }

        return IdentifierDTO(
            key = identifierType,
            value = identifierValue,
            editable = isEditable
        )
    }

    override fun toJson(writer: JsonWriter, identifierDTO: IdentifierDTO?) {
        if (identifierDTO == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()

        writer.name("identifierType")
        intAdapter.toJson(writer, identifierDTO.key)

        writer.name("identifierValue")
        identifierValueAdapter.toJson(writer, identifierDTO.value)

        writer.name("editable")
        booleanAdapter.toJson(writer, identifierDTO.editable)

        writer.endObject()
    }

    override fun toString(): String {
        // 35 is the exact length of GeneratedJsonAdapter(IdentifierDTO): 21 + 13 + 1 characters.
        return buildString(35) {
            append("GeneratedJsonAdapter(")
            append("IdentifierDTO")
            append(')')
        }
    }
}
