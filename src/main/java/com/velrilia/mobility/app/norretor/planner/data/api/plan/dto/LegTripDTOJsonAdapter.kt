/*
 * Converts a leg's trip object between JSON and LegTripDTO with Moshi, handing each field's value
 * to an adapter fetched once from the Moshi instance at construction. fromJson reads the object's
 * keys in any order and matches them against a fixed option list. It keeps each decoded value in a
 * local and builds the DTO only after the whole object is read, so the required fields are checked
 * at the end. toJson writes all eight fields in a fixed order through the same adapters.
 */
package com.velrilia.mobility.app.norretor.planner.data.api.plan.dto

import app.model.status.SeatAvailability
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull
import com.velrilia.mobility.app.norretor.common.data.api.dto.AlertDTO

public class LegTripDTOJsonAdapter(
    moshi: Moshi,
): JsonAdapter<LegTripDTO>() {
    /**
     * Each name's position here is the index selectName returns, so the when branches in fromJson
     * must match this order; for example "route" is index 7.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "feedId", "headSign",
        "occupancy", "alerts", "intermediateStops", "directionId", "route")

    /**
     * This non-null String adapter is shared by id and feedId, so both reject a JSON null.
     */
    private val idAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "id")

    private val headSignAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "headSign")

    private val occupancyAdapter: JsonAdapter<SeatAvailability?> =
        moshi.adapter(SeatAvailability::class.java, emptySet(), "occupancy")

    private val alertsAdapter: JsonAdapter<List<AlertDTO>?> = moshi.adapter(Types.newParameterizedType(List::class.java, AlertDTO::class.java), emptySet(), "alerts")

    private val intermediateStopsAdapter: JsonAdapter<List<IntermediateStopDTO>?> = moshi.adapter(Types.newParameterizedType(List::class.java, IntermediateStopDTO::class.java), emptySet(), "intermediateStops")

    /**
     * Uses the boxed Integer type so the adapter can carry a null directionId.
     */
    private val directionIdAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "directionId")

    private val routeAdapter: JsonAdapter<TripRouteDTO> =
        moshi.adapter(TripRouteDTO::class.java, emptySet(), "route")

    override fun fromJson(reader: JsonReader): LegTripDTO {
        var id: String? = null
        var feedId: String? = null
        var headSign: String? = null
        var occupancy: SeatAvailability? = null
        var alerts: List<AlertDTO>? = null
        var intermediateStops: List<IntermediateStopDTO>? = null
        var directionId: Int? = null
        var route: TripRouteDTO? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Duplicate keys are not rejected: a later occurrence overwrites the earlier local.
            when (reader.selectName(options)) {
                0 -> {
                    id = idAdapter.fromJson(reader)
                    // A key that is present with a JSON null value fails here with unexpectedNull.
                    // An absent key is caught by missingProperty after the loop.
                    if (id == null) {
                        throw unexpectedNull("id", "id", reader)
                    }
                }

                1 -> {
                    feedId = idAdapter.fromJson(reader)
                    if (feedId == null) {
                        throw unexpectedNull("feedId", "feedId", reader)
                    }
                }

                2 -> headSign = headSignAdapter.fromJson(reader)
                // Optional fields: a JSON null and an absent key both leave the local as null.
                3 -> occupancy = occupancyAdapter.fromJson(reader)
                4 -> alerts = alertsAdapter.fromJson(reader)
                5 -> intermediateStops = intermediateStopsAdapter.fromJson(reader)
                6 -> directionId = directionIdAdapter.fromJson(reader)
                7 -> {
                    route = routeAdapter.fromJson(reader)
                    if (route == null) {
                        throw unexpectedNull("route", "route", reader)
                    }
                }

                -1 -> {
                    // selectName consumes nothing on a miss, so the unknown name and then its
                    // whole value must be skipped to keep the reader in step.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Required fields are checked only here, after endObject. A missing id, feedId or route
        // fails even when every other key parsed.
        return LegTripDTO(
            id = id ?: throw missingProperty("id", "id", reader),
            feedId = feedId ?: throw missingProperty("feedId", "feedId", reader),
            headSign = headSign,
            occupancy = occupancy,
            alerts = alerts,
            intermediateStops = intermediateStops,
            directionId = directionId,
            route = route ?: throw missingProperty("route", "route", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: LegTripDTO?) {
        // Null input is refused rather than written as JSON null; callers that need that must wrap
        // this adapter with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        idAdapter.toJson(writer, value_.id)
        writer.name("feedId")
        idAdapter.toJson(writer, value_.feedId)
        writer.name("headSign")
        headSignAdapter.toJson(writer, value_.headSign)
        writer.name("occupancy")
        occupancyAdapter.toJson(writer, value_.occupancy)
        writer.name("alerts")
        alertsAdapter.toJson(writer, value_.alerts)
        writer.name("intermediateStops")
        intermediateStopsAdapter.toJson(writer, value_.intermediateStops)
        writer.name("directionId")
        directionIdAdapter.toJson(writer, value_.directionId)
        writer.name("route")
        routeAdapter.toJson(writer, value_.route)
        writer.endObject()
    }

    /**
     * Capacity 32 is the exact text length: 21 chars for the prefix, 10 for LegTripDTO and 1 for
     * the parenthesis.
     */
    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("LegTripDTO").append(')')
    }
}
