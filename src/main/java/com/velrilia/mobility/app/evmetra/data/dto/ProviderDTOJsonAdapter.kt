/*
 * Converts between a JSON object and ProviderDTO. fromJson maps each key to an index through
 * options and hands the value to longAdapter or stringAdapter. It builds the DTO only after
 * endObject, once all three fields are set, and toJson writes the same keys in a fixed order. Both
 * value adapters are fetched from the given Moshi once, when this adapter is constructed.
 */
package com.velrilia.mobility.app.evmetra.data.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ProviderDTOJsonAdapter(moshi: Moshi) : JsonAdapter<ProviderDTO>() {
    /**
     * Position in this list is the index selectName returns, and the when branches below rely on
     * it: id is 0, name 1, iconUrl 2.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "iconUrl")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType!!, emptySet(), "id")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "name")

    override fun fromJson(reader: JsonReader): ProviderDTO {
        var id: Long? = null
        var name: String? = null
        var iconUrl: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A key seen twice overwrites its earlier value, and a JSON null for any of the three
            // fields throws at once rather than waiting for the missing-key checks.
            when (reader.selectName(options)) {
                -1 -> { // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                }
                1 -> {
                    name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                }
                2 -> {
                    iconUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("iconUrl", "iconUrl", reader)
                }
            }
        }
        reader.endObject()
        // These checks run only after the whole object is read; if several keys are absent, the
        // first in this order is the one reported.
        id ?: throw Util.missingProperty("id", "id", reader)
        name ?: throw Util.missingProperty("name", "name", reader)
        iconUrl ?: throw Util.missingProperty("iconUrl", "iconUrl", reader)
        return ProviderDTO(
            id = id.toLong(),
            name = name,
            iconUrl = iconUrl
        )
    }

    override fun toJson(writer: JsonWriter, value_: ProviderDTO?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value_.id)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("iconUrl")
        stringAdapter.toJson(writer, value_.iconUrl)
        writer.endObject()
    }

    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("ProviderDTO").append(')')
    }
}
