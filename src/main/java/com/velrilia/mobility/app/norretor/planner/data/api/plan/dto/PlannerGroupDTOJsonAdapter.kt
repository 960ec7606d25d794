/*
 * Converts PlannerGroupDTO to and from a JSON object with an optional name and a required journeys
 * array. Each array element is decoded by a JourneyDTO list adapter obtained from Moshi. This
 * adapter only tracks the two keys and checks that journeys was present and not null.
 */
package com.velrilia.mobility.app.norretor.planner.data.api.plan.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull

public class PlannerGroupDTOJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<PlannerGroupDTO>() {
    private val options: JsonReader.Options = JsonReader.Options.of("name", "journeys")

    private val nameAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "name")

    /**
     * Built from a parameterized List<JourneyDTO> type, because a plain class token would lose the
     * element type.
     */
    private val journeysAdapter: JsonAdapter<List<JourneyDTO>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, JourneyDTO::class.java),
        emptySet(), "journeys")

    override fun fromJson(reader: JsonReader): PlannerGroupDTO {
        var name: String? = null
        var journeys: List<JourneyDTO>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A null or absent name is accepted and stays null.
                0 -> name = nameAdapter.fromJson(reader)

                1 -> {
                    // An empty array is accepted; only a JSON null or a missing key fails.
                    journeys = journeysAdapter.fromJson(reader)
                    if (journeys == null) {
                        throw unexpectedNull("journeys", "journeys", reader)
                    }
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return PlannerGroupDTO(
            name = name,
            journeys = journeys ?: throw missingProperty("journeys", "journeys", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: PlannerGroupDTO?) {
        // Null input throws; use nullSafe() for nullable values.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        nameAdapter.toJson(writer, value_.name)
        writer.name("journeys")
        journeysAdapter.toJson(writer, value_.journeys)
        writer.endObject()
    }

    /**
     * 37 is the exact length: 21 for the prefix, 15 for PlannerGroupDTO and 1 for the closing
     * parenthesis.
     */
    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("PlannerGroupDTO").append(')')
    }
}
