/*
 * Converts stop departures between JSON and StopDepartureDTO by reading the keys id, trip and
 * departure in any order and handing each value to a nested adapter obtained from Moshi at
 * construction. Reading collects values into local nullables and skips unknown keys. Absence is
 * checked only after the object closes, so a missing field is reported through missingProperty and
 * an explicit JSON null through unexpectedNull. Writing emits the three keys in a fixed order.
 */
package com.velrilia.mobility.app.norretor.stop.data.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull
import com.velrilia.mobility.app.norretor.common.data.api.dto.ArrivalDepartureTimeDTO
import java.io.IOException

class StopDepartureDTOJsonAdapter(moshi: Moshi) : JsonAdapter<StopDepartureDTO>() {
    /**
     * The position of each name in this list is what selectName returns, so 0 is id, 1 is trip and
     * 2 is departure; reordering it means renumbering the when branches.
     */
    private val options: Options = Options.of("id", "trip", "departure")

    private val idAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, setOf(), "id")

    private val tripAdapter: JsonAdapter<StopDepartureDTO.TripDTO> = moshi.adapter(StopDepartureDTO.TripDTO::class.java,
            setOf(), "trip")

    private val departureAdapter: JsonAdapter<ArrivalDepartureTimeDTO> =
            moshi.adapter(ArrivalDepartureTimeDTO::class.java, setOf(), "departure")

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): StopDepartureDTO {
        var id: String? = null
        var trip: StopDepartureDTO.TripDTO? = null
        var departure: ArrivalDepartureTimeDTO? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // A key repeated in the input is read again, and the later value replaces the earlier
            // one.
            when (reader.selectName(options)) {
                0 -> id = idAdapter.fromJson(reader) ?: throw unexpectedNull("id", "id", reader)
                1 -> trip = tripAdapter.fromJson(reader) ?: throw unexpectedNull("trip", "trip", reader)
                2 -> departure = departureAdapter.fromJson(reader)
                        ?: throw unexpectedNull("departure", "departure",
                                reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, {"id":"a","trip":{…}} ends here with departure still null and throws
        // missingProperty for departure.
        return StopDepartureDTO(
                id = id ?: throw missingProperty("id", "id", reader),
                trip = trip ?: throw missingProperty("trip", "trip", reader),
                departure = departure ?: throw missingProperty("departure", "departure", reader)
        )
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value: StopDepartureDTO?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        idAdapter.toJson(writer, value.id)
        writer.name("trip")
        tripAdapter.toJson(writer, value.trip)
        writer.name("departure")
        departureAdapter.toJson(writer, value.departure)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(StopDepartureDTO)"
}
