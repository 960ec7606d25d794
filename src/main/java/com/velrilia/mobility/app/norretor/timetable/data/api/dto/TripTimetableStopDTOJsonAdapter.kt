/*
 * Converts TripTimetableStopDTO to and from JSON with Moshi's streaming API. One String adapter
 * serves both id and name, and a nullable list adapter handles alerts. fromJson stores each
 * recognised key in a local, skips the rest, and checks the required strings only after the object
 * is closed. toJson writes id, name and alerts in that order.
 */
package com.velrilia.mobility.app.norretor.timetable.data.api.dto

import com.velrilia.mobility.app.norretor.common.data.api.dto.AlertDTO
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class TripTimetableStopDTOJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<TripTimetableStopDTO>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name",
      "alerts")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val nullableListOfAlertDTOAdapter: JsonAdapter<List<AlertDTO>?> = moshi.adapter(
      Types.newParameterizedType(List::class.java, AlertDTO::class.java), emptySet(), "alerts")

  public override fun fromJson(reader: JsonReader): TripTimetableStopDTO {
    var id: String? = null
    var name: String? = null
    var alerts: List<AlertDTO>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // id and name reject JSON null immediately, but an empty string is accepted as given.
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
            reader)
        1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
            reader)
        // alerts may be absent or null, and the null is passed through rather than replaced with
        // an empty list.
        2 -> alerts = nullableListOfAlertDTOAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Given {"name":"A"}, the loop ends without an id, so missingProperty throws for id here.
    return TripTimetableStopDTO(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        name = name ?: throw Util.missingProperty("name", "name", reader),
        alerts = alerts
    )
  }

  public override fun toJson(writer: JsonWriter, `value`: TripTimetableStopDTO?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value.id)
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    writer.name("alerts")
    nullableListOfAlertDTOAdapter.toJson(writer, value.alerts)
    writer.endObject()
  }

  public override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("TripTimetableStopDTO").append(')') }
}
