/*
 * Converts between a JSON object and ActiveJourneysResponseDTO using Moshi's streaming reader and
 * writer. fromJson walks the object's keys, matches "journeys" through options and hands the list
 * to journeysAdapter, which Moshi resolves once for List<JourneyDTO>. toJson writes the same
 * single key back, and the field is required on read.
 */
package com.velrilia.mobility.app.norretor.ondemand.data.api.booking.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util
import com.velrilia.mobility.app.norretor.planner.data.api.plan.dto.JourneyDTO

class ActiveJourneysResponseDTOJsonAdapter(moshi: Moshi) :
    JsonAdapter<ActiveJourneysResponseDTO>() {
    /**
     * selectName returns this key's index, 0, or -1 for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("journeys")
    private val journeysAdapter: JsonAdapter<List<JourneyDTO>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, JourneyDTO::class.java),
        emptySet(), "journeys",
    )

    override fun fromJson(reader: JsonReader): ActiveJourneysResponseDTO {
        reader.beginObject()
        var journeys: List<JourneyDTO>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null throws here, and a repeated key overwrites the earlier
                // list.
                0 -> journeys = journeysAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "journeys", "journeys", reader
                )
                -1 -> {
                    // Unknown keys are dropped with their values, so extra fields don't break
                    // parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // This check runs after endObject, so an object with no journeys key, such as {}, throws
        // only once it has been fully consumed.
        return ActiveJourneysResponseDTO(
            journeys = journeys ?: throw Util.missingProperty("journeys", "journeys", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: ActiveJourneysResponseDTO?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("journeys")
        journeysAdapter.toJson(writer, value_.journeys)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ActiveJourneysResponseDTO)"
}
