/*
 * Converts between JSON and ProviderWithTimestampDTO, delegating the nested provider object to a
 * ProviderDTO adapter, the timestamp to a Date adapter and the optional text to a String adapter.
 * provider and newestUpdatedAt are required and must be non-null. emptyResultString may be null or
 * missing, and in either case it stays null.
 */
package com.velrilia.mobility.app.evmetra.data.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.util.Date

class ProviderWithTimestampDTOJsonAdapter(moshi: Moshi) : JsonAdapter<ProviderWithTimestampDTO>() {
    private val options: JsonReader.Options = JsonReader.Options.of("provider", "newestUpdatedAt", "emptyResultString")

    /**
     * Resolved through Moshi, so the nested object is parsed by whatever adapter Moshi supplies
     * for ProviderDTO, including that adapter's own required-field checks.
     */
    private val providerDTOAdapter: JsonAdapter<ProviderDTO> = moshi.adapter(ProviderDTO::class.java, emptySet(), "provider")

    /**
     * Moshi has no built-in adapter for java.util.Date, so the Moshi passed in must have one
     * registered, or this initializer throws when the adapter is constructed.
     */
    private val dateAdapter: JsonAdapter<Date> = moshi.adapter(Date::class.java, emptySet(), "newestUpdatedAt")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "emptyResultString")

    override fun fromJson(reader: JsonReader): ProviderWithTimestampDTO {
        var provider: ProviderDTO? = null
        var newestUpdatedAt: Date? = null
        var emptyResultString: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> { // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    provider = providerDTOAdapter.fromJson(reader) ?: throw Util.unexpectedNull("provider", "provider", reader)
                }
                1 -> {
                    newestUpdatedAt = dateAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("newestUpdatedAt", "newestUpdatedAt", reader)
                }
                2 -> {
                    // There is no null check here, so either a JSON null or an absent key leaves
                    // emptyResultString as null, which the constructor accepts.
                    emptyResultString = stringAdapter.fromJson(reader)
                }
            }
        }
        reader.endObject()
        provider ?: throw Util.missingProperty("provider", "provider", reader)
        newestUpdatedAt ?: throw Util.missingProperty("newestUpdatedAt", "newestUpdatedAt", reader)
        return ProviderWithTimestampDTO(
            provider = provider,
            newestUpdatedAt = newestUpdatedAt,
            emptyResultString = emptyResultString
        )
    }

    override fun toJson(writer: JsonWriter, value_: ProviderWithTimestampDTO?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("provider")
        providerDTOAdapter.toJson(writer, value_.provider)
        writer.name("newestUpdatedAt")
        dateAdapter.toJson(writer, value_.newestUpdatedAt)
        // The key is written even when the value is null, so what appears in the output depends on
        // the writer's null handling.
        writer.name("emptyResultString")
        stringAdapter.toJson(writer, value_.emptyResultString)
        writer.endObject()
    }

    override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter(").append("ProviderWithTimestampDTO").append(')')
    }
}
