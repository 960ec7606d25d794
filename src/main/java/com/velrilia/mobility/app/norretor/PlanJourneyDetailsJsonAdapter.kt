/*
 * Converts PlanJourneyDetails to and from a JSON object with the keys origin, destination,
 * dateTime and travelCriteria. Three adapters are looked up from Moshi once, at construction, and
 * reused on every call. One handles the journey selections at both ends, one the date-time and one
 * the criteria. fromJson accepts the keys in any order, skips unknown ones and insists on all
 * four. toJson writes the four keys in a fixed order.
 */
package com.velrilia.mobility.app.norretor

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.time.ZonedDateTime

/**
 * [JsonAdapter] which serialize and deserialize [PlanJourneyDetails] to JSON.
 */
class PlanJourneyDetailsJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<PlanJourneyDetails>() {
    /**
     * Each key's position sets its selectName index: 0 origin, 1 destination, 2 dateTime, 3
     * travelCriteria.
     */
    private val options = JsonReader.Options.of("origin", "destination", "dateTime", "travelCriteria")

    /**
     * Despite its name, this adapter also reads and writes destination, since both ends are
     * PlanJourneySelection.
     */
    private val originAdapter = moshi.adapter<PlanJourneySelection>(
        PlanJourneySelection::class.java, emptySet(), "origin"
    )

    /**
     * The JSON form of dateTime is whatever the given Moshi's ZonedDateTime adapter produces and
     * accepts.
     */
    private val dateTimeAdapter = moshi.adapter<ZonedDateTime>(
        ZonedDateTime::class.java, emptySet(), "dateTime"
    )

    /**
     * The criteria are encoded by the adapter Moshi resolves for TravelCriteria.
     */
    private val travelCriteriaAdapter = moshi.adapter<TravelCriteria>(
        TravelCriteria::class.java, emptySet(), "travelCriteria"
    )

    override fun fromJson(reader: JsonReader): PlanJourneyDetails {
        reader.beginObject()
        var origin: PlanJourneySelection? = null
        var destination: PlanJourneySelection? = null
        var dateTime: ZonedDateTime? = null
        var travelCriteria: TravelCriteria? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    origin = originAdapter.fromJson(reader)
                    // A JSON null for any of the four keys fails here with the reader's path. An
                    // absent key is detected only after the loop. A repeated key keeps its last
                    // value.
                    origin ?: throw Util.unexpectedNull("origin", "origin", reader)
                }
                1 -> {
                    // It is read with the same adapter as origin, so both ends share one JSON
                    // shape.
                    destination = originAdapter.fromJson(reader)
                    destination ?: throw Util.unexpectedNull("destination", "destination", reader)
                }
                2 -> {
                    dateTime = dateTimeAdapter.fromJson(reader)
                    dateTime ?: throw Util.unexpectedNull("dateTime", "dateTime", reader)
                }
                3 -> {
                    travelCriteria = travelCriteriaAdapter.fromJson(reader)
                    travelCriteria ?: throw Util.unexpectedNull("travelCriteria", "travelCriteria", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // An unmatched key returns -1, and its name and whole value are consumed so
                    // that the loop stays aligned.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // All four properties are required and checked in this order. For example, with both
        // origin and dateTime absent, the error names origin.
        if (origin == null) {
            throw Util.missingProperty("origin", "origin", reader)
        }
        if (destination == null) {
            throw Util.missingProperty("destination", "destination", reader)
        }
        if (dateTime == null) {
            throw Util.missingProperty("dateTime", "dateTime", reader)
        }
        if (travelCriteria == null) {
            throw Util.missingProperty("travelCriteria", "travelCriteria", reader)
        }
        return PlanJourneyDetails(
            origin,
            destination,
            dateTime,
            travelCriteria,
        )
    }

    override fun toJson(writer: JsonWriter, value: PlanJourneyDetails?) {
        // Only a null whole value is refused here. The four fields cannot be null, so every key is
        // always written.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // The keys come out in options order, although fromJson does not require any order.
        writer.beginObject()
        writer.name("origin")
        originAdapter.toJson(writer, value.origin)

        writer.name("destination")
        originAdapter.toJson(writer, value.destination)

        writer.name("dateTime")
        dateTimeAdapter.toJson(writer, value.dateTime)

        writer.name("travelCriteria")
        travelCriteriaAdapter.toJson(writer, value.travelCriteria)

        writer.endObject()
    }

    override fun toString(): String {
        // Capacity 40 is the exact length: a 21-character prefix, 18 for PlanJourneyDetails and 1
        // for the closing parenthesis.
        return buildString(40) {
            append("GeneratedJsonAdapter(").append("PlanJourneyDetails").append(')')
        }
    }
}
