/*
 * Moshi adapter that reads and writes CardAliasDTO as a JSON object with one alias key, passing
 * the string itself to a nested String adapter.
 */
package com.velrilia.mobility.app.paymentmethods.internal.api.dto

import collections.SetFactory
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class CardAliasDTOJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CardAliasDTO>() {
    /**
     * selectName returns 0 for alias, the only entry here, and -1 for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("alias")

    private val aliasAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        SetFactory.emptySet(),
        "alias"
    )

    override fun fromJson(reader: JsonReader): CardAliasDTO {
        // Stays null when the key is absent; if alias appears twice, the last value wins.
        var alias: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> alias = aliasAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return CardAliasDTO(
            alias = alias,
        )
    }

    override fun toJson(writer: JsonWriter, `value`: CardAliasDTO?) {
        if (`value` == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // A null alias is written as JSON null, which the writer drops along with its name unless
        // it serializes nulls.
        writer.name("alias")
        aliasAdapter.toJson(writer, `value`.alias)
        writer.endObject()
    }

    /**
     * The capacity 34 is the exact length of GeneratedJsonAdapter(CardAliasDTO): 21 + 12 + 1
     * characters.
     */
    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("CardAliasDTO").append(')')
    }
}
