/*
 * Reads and writes the JSON object for TripTimetableTimeDTO through Moshi, using one delegate
 * adapter per field taken from the supplied Moshi instance. fromJson reads the keys in any order
 * into local variables and builds the DTO only after endObject, once state and scheduled have both
 * been seen. real may be absent or null. toJson writes the three fields in a fixed order.
 */
package com.velrilia.mobility.app.norretor.timetable.data.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util
import java.util.Date
import app.rider.status.ScheduleStatus

internal class TripTimetableTimeDTOJsonAdapter(
  moshi: Moshi
) : JsonAdapter<TripTimetableTimeDTO>() {
  /**
   * Position in this list is the index selectName returns: 0 is state, 1 is scheduled and 2 is
   * real, matching the when branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("state", "scheduled", "real")

  private val stateAdapter: JsonAdapter<ScheduleStatus> = moshi.adapter(ScheduleStatus::class.java,
      emptySet(), "state")

  private val scheduledAdapter: JsonAdapter<Date> = moshi.adapter(Date::class.java, emptySet(),
      "scheduled")

  /**
   * Unlike the two required fields, a null read through this adapter is kept as it is.
   */
  private val realAdapter: JsonAdapter<Date?> = moshi.adapter(Date::class.java, emptySet(), "real")

  public override fun fromJson(reader: JsonReader): TripTimetableTimeDTO {
    var state: ScheduleStatus? = null
    var scheduled: Date? = null
    var real: Date? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns -1 for any key not in options, so unknown keys are skipped together
      // with their values. A repeated key overwrites the earlier value.
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          state = stateAdapter.fromJson(reader)
          // An explicit JSON null fails here at once. An absent key is caught only after the loop,
          // as a missing property.
          if (state == null) {
            throw Util.unexpectedNull("state", "state", reader)
          }
        }
        1 -> {
          scheduled = scheduledAdapter.fromJson(reader)
          if (scheduled == null) {
            throw Util.unexpectedNull("scheduled", "scheduled", reader)
          }
        }
        2 -> real = realAdapter.fromJson(reader)
      }
    }
    reader.endObject()
    if (state == null) {
      throw Util.missingProperty("state", "state", reader)
    }
    if (scheduled == null) {
      throw Util.missingProperty("scheduled", "scheduled", reader)
    }
    return TripTimetableTimeDTO(
        state = state,
        scheduled = scheduled,
        real = real,
    )
  }

  public override fun toJson(writer: JsonWriter, value_: TripTimetableTimeDTO?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("state")
    stateAdapter.toJson(writer, value_.state)
    writer.name("scheduled")
    scheduledAdapter.toJson(writer, value_.scheduled)
    writer.name("real")
    realAdapter.toJson(writer, value_.real)
    writer.endObject()
  }

  /**
   * The capacity 42 is the exact length of "GeneratedJsonAdapter(TripTimetableTimeDTO)": 21 + 20 +
   * 1 characters.
   */
  public override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("TripTimetableTimeDTO").append(')')
  }
}
