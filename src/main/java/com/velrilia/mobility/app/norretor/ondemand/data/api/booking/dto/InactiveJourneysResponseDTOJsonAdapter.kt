/*
 * Reads and writes the JSON object that wraps a list of journeys, turning it into an
 * InactiveJourneysResponseDTO and back. fromJson walks the object key by key and hands the
 * "journeys" value to a list adapter taken from the Moshi instance. It skips every other key.
 * toJson writes that one key back out. The list adapter is resolved once, at construction, and
 * reused on each call.
 */
package com.velrilia.mobility.app.norretor.ondemand.data.api.booking.dto

import com.velrilia.mobility.app.norretor.planner.data.api.plan.dto.JourneyDTO
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class InactiveJourneysResponseDTOJsonAdapter(moshi: Moshi) : JsonAdapter<InactiveJourneysResponseDTO>() {
    /**
     * Only "journeys" is matched: selectName gives 0 for it and -1 for any other name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("journeys")

    private val journeysAdapter: JsonAdapter<List<JourneyDTO>> = moshi.adapter(Types.newParameterizedType(List::class.java, JourneyDTO::class.java), emptySet(), "journeys")

    override fun fromJson(reader: JsonReader): InactiveJourneysResponseDTO {
        reader.beginObject()

        var journeys: List<JourneyDTO>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    journeys =
                        journeysAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("journeys", "journeys", reader)
                }
                -1 -> {
                    // selectName leaves an unmatched name unread, so both the name and its value
                    // must be skipped before the next hasNext check.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A body without "journeys" fails here with missingProperty, and an explicit null already
        // failed inside the loop, so a returned DTO never holds a null list.
        return InactiveJourneysResponseDTO(
            journeys = journeys ?: throw Util.missingProperty("journeys", "journeys", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: InactiveJourneysResponseDTO?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("journeys")
        journeysAdapter.toJson(writer, value_.journeys)
        writer.endObject()
    }

    override fun toString(): String = buildString(49) {
        append("GeneratedJsonAdapter(").append("InactiveJourneysResponseDTO").append(')')
    }
}
