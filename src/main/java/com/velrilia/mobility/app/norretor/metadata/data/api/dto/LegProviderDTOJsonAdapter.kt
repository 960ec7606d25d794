/*
 * Reads and writes LegProviderDTO as a JSON object with the keys id, name and transitModes,
 * skipping any other keys. id and name share one String delegate and must be present and non-null.
 * transitModes is parsed as a list of TransitModeDTO by a delegate from the Moshi instance and may
 * be absent or null. toJson emits the three keys in that order and rejects a null value.
 */
package com.velrilia.mobility.app.norretor.metadata.data.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull

class LegProviderDTOJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<LegProviderDTO>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "transitModes")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
        emptySet(), "id")

    /**
     * Types.newParameterizedType builds List<TransitModeDTO>, so Moshi picks an element adapter
     * for TransitModeDTO.
     */
    private val transitModesAdapter: JsonAdapter<List<TransitModeDTO>?> =
        moshi.adapter<List<TransitModeDTO>?>(Types.newParameterizedType(List::class.java,
            TransitModeDTO::class.java), emptySet(), "transitModes")

    override fun fromJson(reader: JsonReader): LegProviderDTO {
        var id: String? = null
        var name: String? = null
        var transitModes: List<TransitModeDTO>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = stringAdapter.fromJson(reader) ?: throw unexpectedNull("id", "id", reader)
                1 -> name = stringAdapter.fromJson(reader) ?: throw unexpectedNull("name",
                    "name",
                    reader)
                // No null check here: a null or missing transitModes leaves the field null.
                2 -> transitModes = transitModesAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return LegProviderDTO(
            id = id ?: throw missingProperty("id", "id", reader),
            name = name ?: throw missingProperty("name", "name", reader),
            transitModes = transitModes
        )
    }

    override fun toJson(writer: JsonWriter, value: LegProviderDTO?) {
        // A null LegProviderDTO throws; wrap the adapter with nullSafe() when null must be
        // written.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("transitModes")
        transitModesAdapter.toJson(writer, value.transitModes)
        writer.endObject()
    }

    override fun toString(): String {
        // 36 is the exact length: 21 prefix characters, 14 for the name and one parenthesis.
        return buildString(36) {
            append("GeneratedJsonAdapter(").append("LegProviderDTO").append(')')
        }
    }
}
