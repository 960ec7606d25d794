/*
 * Reads and writes JourneyFilterResponseDTO as a JSON object with a hash string and a groups
 * array. Each group is handed to the JourneyFilterGroupDTO adapter that Moshi resolves for the
 * list element type. fromJson walks the keys in any order and ignores unknown ones. It builds the
 * object only after endObject, so a missing or null key aborts the whole response.
 */
package com.velrilia.mobility.app.norretor.planner.data.api.plan.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull

internal class JourneyFilterResponseDTOJsonAdapter(
    moshi: Moshi
) : JsonAdapter<JourneyFilterResponseDTO>() {
    private val options: JsonReader.Options = JsonReader.Options.of("hash", "groups")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "hash")

    private val listOfJourneyFilterGroupDTOAdapter:
            JsonAdapter<List<JourneyFilterGroupDTO>> =
        moshi.adapter(Types.newParameterizedType(List::class.java,
            JourneyFilterGroupDTO::class.java), emptySet(), "groups")

    /**
     * The capacity of 46 is 21 prefix characters, plus 24 for JourneyFilterResponseDTO, plus 1 for
     * the parenthesis.
     */
    override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter(").append("JourneyFilterResponseDTO").append(')') }

    @Suppress("UNCHECKED_CAST")
    override fun fromJson(reader: JsonReader): JourneyFilterResponseDTO {
        var hash: String? = null
        var groups: List<JourneyFilterGroupDTO>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName leaves an unmatched name unread and returns -1, which is why that branch
            // calls skipName before skipValue. skipValue discards the whole value, including any
            // nested object or array.
            when (reader.selectName(options)) {
                0 -> hash = stringAdapter.fromJson(reader) ?: throw unexpectedNull("hash", "hash",
                    reader)
                1 -> groups = listOfJourneyFilterGroupDTOAdapter.fromJson(reader) ?:
                throw unexpectedNull("groups", "groups", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Both checks run after the loop, so the order of keys in the input does not matter. A
        // body that holds only hash fails on groups.
        return JourneyFilterResponseDTO(
            hash = hash ?: throw missingProperty("hash", "hash", reader),
            groups = groups ?: throw missingProperty("groups", "groups", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: JourneyFilterResponseDTO?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("hash")
        stringAdapter.toJson(writer, value_.hash)
        writer.name("groups")
        listOfJourneyFilterGroupDTOAdapter.toJson(writer, value_.groups)
        writer.endObject()
    }
}
