/*
 * Converts ListStopDepartureResponse to and from JSON with Moshi's streaming reader and writer.
 * The constructor asks the given Moshi for a Date adapter and a list-of-StopDepartureDTO adapter.
 * fromJson matches each key against the options table, hands the value to the matching adapter,
 * and builds the response only after the object closes. toJson writes both keys in a fixed order.
 */
package com.velrilia.mobility.app.norretor.stop.data.api.dto.response

import com.velrilia.mobility.app.norretor.stop.data.api.dto.StopDepartureDTO
import java.util.Date
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class ListStopDepartureResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ListStopDepartureResponse>() {
  /**
   * The index order here is what selectName returns: 0 for nextDepartureAt, 1 for departures, and
   * -1 for any other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("nextDepartureAt",
      "departures")

  private val nullableDateAdapter: JsonAdapter<Date?> = moshi.adapter(Date::class.java, emptySet(),
      "nextDepartureAt")

  private val listOfStopDepartureDTOAdapter: JsonAdapter<List<StopDepartureDTO>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, StopDepartureDTO::class.java),
      emptySet(), "departures")

  public override fun fromJson(reader: JsonReader): ListStopDepartureResponse {
    var nextDepartureAt: Date? = null
    var departures: List<StopDepartureDTO>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> nextDepartureAt = nullableDateAdapter.fromJson(reader)
        // A departures value of JSON null fails at once, while a departures key that never appears
        // is caught only after endObject, below.
        1 -> departures = listOfStopDepartureDTOAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("departures", "departures", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // nextDepartureAt stays null when it is absent. If a key repeats, the last value read wins,
    // because each match overwrites the local.
    return ListStopDepartureResponse(
        nextDepartureAt = nextDepartureAt,
        departures = departures ?: throw Util.missingProperty("departures", "departures",
            reader)
    )
  }

  public override fun toJson(writer: JsonWriter, `value`: ListStopDepartureResponse?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("nextDepartureAt")
    nullableDateAdapter.toJson(writer, value.nextDepartureAt)
    writer.name("departures")
    listOfStopDepartureDTOAdapter.toJson(writer, value.departures)
    writer.endObject()
  }

  public override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("ListStopDepartureResponse").append(')') }
}
