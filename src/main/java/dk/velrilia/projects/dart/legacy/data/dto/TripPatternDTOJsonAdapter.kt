/*
 * Converts TripPatternDTO to and from JSON with Moshi. fromJson reads keys into locals, ignores
 * unknown keys, and builds the object only after the whole JSON object is consumed. toJson writes
 * id, stopsOnTripPattern and transitMode in that order.
 */
package dk.velrilia.projects.dart.legacy.data.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util
import app.transport.mode.TransportMode

internal class TripPatternDTOJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<TripPatternDTO>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "stopsOnTripPattern",
      "transitMode")

  private val idAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "id")

  /**
   * Built for List<StopDTO>, so each element goes through Moshi's StopDTO adapter; an empty JSON
   * array yields an empty list, not an error.
   */
  private val stopsAdapter: JsonAdapter<List<StopDTO>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, StopDTO::class.java), emptySet(),
      "stops")

  private val transitModeAdapter: JsonAdapter<TransportMode?> =
      moshi.adapter(TransportMode::class.java, emptySet(), "transitMode")

  override fun toString(): String = buildString(22 + "TripPatternDTO".length) {
      append("GeneratedJsonAdapter(").append("TripPatternDTO").append(')')
    }

  override fun fromJson(reader: JsonReader): TripPatternDTO {
    var id: String? = null
    var stops: List<StopDTO>? = null
    var transitMode: TransportMode? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> id = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)

        // Error messages carry both the property name stops and the JSON key stopsOnTripPattern.
        1 -> stops = stopsAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("stops", "stopsOnTripPattern", reader)

        2 -> transitMode = transitModeAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("transitMode", "transitMode", reader)

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Any missing required key throws here, checked in the order id, stops, transitMode, so a body
    // with only transitMode reports id.
    return TripPatternDTO(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        stops = stops ?: throw Util.missingProperty("stops", "stopsOnTripPattern", reader),
        transitMode = transitMode ?: throw Util.missingProperty("transitMode", "transitMode",
            reader),
      )
  }

  /**
   * Writes the stops list by delegating each element back to the StopDTO adapter.
   */
  override fun toJson(writer: JsonWriter, value_: TripPatternDTO?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    idAdapter.toJson(writer, value_.id)
    writer.name("stopsOnTripPattern")
    stopsAdapter.toJson(writer, value_.stops)
    writer.name("transitMode")
    transitModeAdapter.toJson(writer, value_.transitMode)
    writer.endObject()
  }
}
