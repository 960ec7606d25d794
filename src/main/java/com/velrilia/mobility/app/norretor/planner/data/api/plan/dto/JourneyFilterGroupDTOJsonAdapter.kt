/*
 * Converts JourneyFilterGroupDTO to and from a JSON object with the keys name and filters. The
 * string goes to a String adapter, and the list goes to a List<JourneyFilterToggleDTO> adapter;
 * both are taken from the Moshi instance at construction. fromJson collects each key into a local,
 * skips unknown keys and builds the object only at the end, so both keys are required and
 * non-null.
 */
package com.velrilia.mobility.app.norretor.planner.data.api.plan.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull

internal class JourneyFilterGroupDTOJsonAdapter(
    moshi: Moshi
) : JsonAdapter<JourneyFilterGroupDTO>() {
    /**
     * The index order here must match the when branches in fromJson, where 0 is name and 1 is
     * filters.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("name", "filters")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "name")

    private val listOfJourneyFilterToggleDTOAdapter:
            JsonAdapter<List<JourneyFilterToggleDTO>> =
        moshi.adapter(Types.newParameterizedType(List::class.java,
            JourneyFilterToggleDTO::class.java), emptySet(), "filters")

    /**
     * The capacity of 43 is the exact length of the result: 21 characters for the prefix, 21 for
     * the type name and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("JourneyFilterGroupDTO").append(')') }

    @Suppress("UNCHECKED_CAST")
    override fun fromJson(reader: JsonReader): JourneyFilterGroupDTO {
        var name: String? = null
        var filters: List<JourneyFilterToggleDTO>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // If a key appears twice, its last value wins. An explicit JSON null throws at once
            // instead of falling through to the missing-key check. When selectName returns -1 it
            // has not consumed the name, so the name and then its value must both be skipped to
            // keep the reader aligned.
            when (reader.selectName(options)) {
                0 -> name = stringAdapter.fromJson(reader) ?: throw unexpectedNull("name", "name",
                    reader)
                1 -> filters = listOfJourneyFilterToggleDTOAdapter.fromJson(reader) ?:
                throw unexpectedNull("filters", "filters", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return JourneyFilterGroupDTO(
            name = name ?: throw missingProperty("name", "name", reader),
            filters = filters ?: throw missingProperty("filters", "filters", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: JourneyFilterGroupDTO?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("filters")
        listOfJourneyFilterToggleDTOAdapter.toJson(writer, value_.filters)
        writer.endObject()
    }
}
