/*
 * Converts a departure's trip between JSON and StopDepartureDTO.TripDTO, reading id, feedId,
 * headSign, occupancy and route in any order. id, feedId and route are required and must not be
 * null, while headSign and occupancy may be absent or JSON null and then stay null. Nested values
 * go through adapters from Moshi, and one String adapter is shared by id and feedId.
 */
package com.velrilia.mobility.app.norretor.stop.data.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull
import java.io.IOException
import app.model.status.SeatAvailability

class StopDepartureDTO_TripDTOJsonAdapter(moshi: Moshi) : JsonAdapter<StopDepartureDTO.TripDTO>() {
    private val options: Options = Options.of("id", "feedId", "headSign", "occupancy", "route")

    /**
     * Serves both id and feedId; the null check is made at each call site rather than inside the
     * adapter, so the two fields keep separate error names.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, setOf(), "id")

    private val headSignAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, setOf(), "headSign")

    private val occupancyAdapter: JsonAdapter<SeatAvailability> =
            moshi.adapter(SeatAvailability::class.java, setOf(), "occupancy")

    private val routeAdapter: JsonAdapter<StopDepartureDTO.RouteDTO> =
            moshi.adapter(StopDepartureDTO.RouteDTO::class.java, setOf(), "route")

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): StopDepartureDTO.TripDTO {
        var id: String? = null
        var feedId: String? = null
        var headSign: String? = null
        var occupancy: SeatAvailability? = null
        var route: StopDepartureDTO.RouteDTO? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // Branch numbers follow the order of names in options: 0 id, 1 feedId, 2 headSign, 3
            // occupancy, 4 route.
            when (reader.selectName(options)) {
                0 -> id = stringAdapter.fromJson(reader) ?: throw unexpectedNull("id", "id", reader)
                1 -> feedId = stringAdapter.fromJson(reader) ?: throw unexpectedNull("feedId", "feedId", reader)
                // There is no null check here, unlike the required branches, so {"headSign":null}
                // simply keeps headSign null.
                2 -> headSign = headSignAdapter.fromJson(reader)
                3 -> occupancy = occupancyAdapter.fromJson(reader)
                4 -> route = routeAdapter.fromJson(reader) ?: throw unexpectedNull("route", "route", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Only the three required fields are checked for absence; headSign and occupancy pass
        // through as read, possibly null.
        return StopDepartureDTO.TripDTO(
                id = id ?: throw missingProperty("id", "id", reader),
                feedId = feedId ?: throw missingProperty("feedId", "feedId", reader),
                headSign = headSign,
                occupancy = occupancy,
                route = route ?: throw missingProperty("route", "route", reader)
        )
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value: StopDepartureDTO.TripDTO?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("feedId")
        stringAdapter.toJson(writer, value.feedId)
        writer.name("headSign")
        // headSign and occupancy may be null at this point, and they are handed to their adapters
        // as is.
        headSignAdapter.toJson(writer, value.headSign)
        writer.name("occupancy")
        occupancyAdapter.toJson(writer, value.occupancy)
        writer.name("route")
        routeAdapter.toJson(writer, value.route)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(StopDepartureDTO.TripDTO)"
}
