/*
 * Converts TripTimetableEntryDTO to and from a JSON object with the keys stop, arrival and
 * departure. The constructor obtains a stop adapter and one nullable time adapter from Moshi.
 * fromJson reads the keys in any order into locals and builds the entry after endObject. toJson
 * always writes all three keys.
 */
package com.velrilia.mobility.app.norretor.timetable.data.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class TripTimetableEntryDTOJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<TripTimetableEntryDTO>() {
  private val options: JsonReader.Options = JsonReader.Options.of("stop", "arrival", "departure")

  private val tripTimetableStopDTOAdapter: JsonAdapter<TripTimetableStopDTO> =
      moshi.adapter(TripTimetableStopDTO::class.java, emptySet(), "stop")

  /**
   * One nullable adapter serves both arrival and departure because they share a type. The arrival
   * name passed to Moshi does not limit the adapter to that field.
   */
  private val nullableTripTimetableTimeDTOAdapter: JsonAdapter<TripTimetableTimeDTO?> =
      moshi.adapter(TripTimetableTimeDTO::class.java, emptySet(), "arrival")

  public override fun fromJson(reader: JsonReader): TripTimetableEntryDTO {
    var stop: TripTimetableStopDTO? = null
    var arrival: TripTimetableTimeDTO? = null
    var departure: TripTimetableTimeDTO? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> stop = tripTimetableStopDTOAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("stop", "stop", reader)
        // arrival and departure treat JSON null and a missing key alike and stay null; only stop
        // is checked for presence.
        1 -> arrival = nullableTripTimetableTimeDTOAdapter.fromJson(reader)
        2 -> departure = nullableTripTimetableTimeDTOAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return TripTimetableEntryDTO(
        stop = stop ?: throw Util.missingProperty("stop", "stop", reader),
        arrival = arrival,
        departure = departure
    )
  }

  public override fun toJson(writer: JsonWriter, `value`: TripTimetableEntryDTO?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("stop")
    tripTimetableStopDTOAdapter.toJson(writer, value.stop)
    writer.name("arrival")
    // Whether a null arrival or departure appears as an explicit JSON null depends on the writer's
    // serializeNulls setting.
    nullableTripTimetableTimeDTOAdapter.toJson(writer, value.arrival)
    writer.name("departure")
    nullableTripTimetableTimeDTOAdapter.toJson(writer, value.departure)
    writer.endObject()
  }

  public override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("TripTimetableEntryDTO").append(')') }
}
