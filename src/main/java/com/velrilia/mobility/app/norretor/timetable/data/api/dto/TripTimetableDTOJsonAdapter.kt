/*
 * Converts TripTimetableDTO to and from JSON using two delegate adapters that Moshi provides at
 * construction: one for ScheduleStatus and one for a list of TripTimetableEntryDTO. fromJson
 * collects each known key into a nullable local and skips unknown keys. Only after endObject does
 * it check that both keys were seen. toJson writes state and then entries inside one object.
 */
package com.velrilia.mobility.app.norretor.timetable.data.api.dto

import app.rider.status.ScheduleStatus
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class TripTimetableDTOJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<TripTimetableDTO>() {
  /**
   * Keys may arrive in any order, and selectName maps them to 0 for state and 1 for entries.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("state",
      "entries")

  private val scheduleStatusAdapter: JsonAdapter<ScheduleStatus> =
      moshi.adapter(ScheduleStatus::class.java, emptySet(), "state")

  private val listOfTripTimetableEntryDTOAdapter: JsonAdapter<List<TripTimetableEntryDTO>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, TripTimetableEntryDTO::class.java),
      emptySet(), "entries")

  public override fun fromJson(reader: JsonReader): TripTimetableDTO {
    var state: ScheduleStatus? = null
    var entries: List<TripTimetableEntryDTO>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // Both fields are required. A JSON null throws here during the loop, while a key that
        // never appears throws below.
        0 -> state = scheduleStatusAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("state", "state", reader)
        1 -> entries = listOfTripTimetableEntryDTOAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("entries", "entries", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The checks run in argument order, so an object missing both keys reports state first.
    return TripTimetableDTO(
        state = state ?: throw Util.missingProperty("state", "state", reader),
        entries = entries ?: throw Util.missingProperty("entries", "entries", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, `value`: TripTimetableDTO?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("state")
    scheduleStatusAdapter.toJson(writer, value.state)
    writer.name("entries")
    listOfTripTimetableEntryDTOAdapter.toJson(writer, value.entries)
    writer.endObject()
  }

  public override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("TripTimetableDTO").append(')') }
}
