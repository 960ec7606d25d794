/*
 * Reads any JSON object as an empty WalletDTO.Unknown and writes one back as an empty object.
 */
package com.velrilia.mobility.app.wallet.api.dto

import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

@Suppress("DEPRECATION", "unused", "ClassName", "REDUNDANT_PROJECTION",
    "RedundantVisibilityModifier", "RemoveRedundantBackticks", "SpellCheckingInspection",
    "LocalVariableName", "UNUSED_PARAMETER")
internal class `WalletDTO_UnknownJsonAdapter`(
    moshi: Moshi
) : JsonAdapter<WalletDTO.Unknown>() {

    /**
     * With no names, selectName returns -1 for every key, so each field is skipped.
     */
    private val options: JsonReader.Options = JsonReader.Options.of()

    /**
     * beginObject fails if the value is not an object. Nested values are skipped whole.
     */
    override fun fromJson(reader: JsonReader): WalletDTO.Unknown {
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return WalletDTO.Unknown()
    }

    /**
     * Nothing is stored, so the output is always {}. A null value still needs nullSafe.
     */
    override fun toJson(writer: JsonWriter, value_: WalletDTO.Unknown?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.endObject()
    }

    /**
     * 39 is 21 for the prefix, 17 for the class name and 1 for the parenthesis.
     */
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("WalletDTO.Unknown").append(')')
    }
}
