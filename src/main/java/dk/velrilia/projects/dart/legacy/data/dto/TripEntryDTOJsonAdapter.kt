/*
 * Reads and writes a TripEntryDTO as a JSON object with keys "stop", "arrival" and "departure".
 * fromJson collects each field into a local by matching key names, skips unknown keys, and builds
 * the DTO only after the object closes. Only stop is required. The two time fields share one
 * TripTimeDTO adapter, and toJson writes all three keys in a fixed order.
 */
package dk.velrilia.projects.dart.legacy.data.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class TripEntryDTOJsonAdapter(
  moshi: Moshi
) : JsonAdapter<TripEntryDTO>() {
  /**
   * The order of these names sets the indices that selectName returns, 0 to 2, so it must match
   * the branches of the when in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("stop", "arrival",
      "departure")

  private val stopAdapter: JsonAdapter<SimpleStopDTO> = moshi.adapter(SimpleStopDTO::class.java,
      emptySet(), "stop")

  /**
   * One adapter serves both arrival and departure, because both hold a TripTimeDTO.
   */
  private val arrivalAdapter: JsonAdapter<TripTimeDTO?> =
      moshi.adapter(TripTimeDTO::class.java, emptySet(), "arrival")

  override fun toString(): String = "GeneratedJsonAdapter(TripEntryDTO)"

  override fun fromJson(reader: JsonReader): TripEntryDTO {
    // Each local stays null until its key appears; if a key repeats, the last value wins.
    var stop: SimpleStopDTO? = null
    var arrival: TripTimeDTO? = null
    var departure: TripTimeDTO? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for stop fails at once instead of waiting for the missing check.
        0 -> stop = stopAdapter.fromJson(reader) ?: throw Util.unexpectedNull("stop", "stop",
            reader)
        // A null result is kept for arrival and departure, and either may also be absent.
        1 -> arrival = arrivalAdapter.fromJson(reader)
        2 -> departure = arrivalAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, {"arrival":{...}} with no "stop" key fails here with a missing-property error.
    return TripEntryDTO(
        stop = stop ?: throw Util.missingProperty("stop", "stop", reader),
        arrival = arrival,
        departure = departure
    )
  }

  override fun toJson(writer: JsonWriter, value_: TripEntryDTO?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // Every key is written even when its value is null; the delegate adapter decides how that null
    // appears.
    writer.name("stop")
    stopAdapter.toJson(writer, value_.stop)
    writer.name("arrival")
    arrivalAdapter.toJson(writer, value_.arrival)
    writer.name("departure")
    arrivalAdapter.toJson(writer, value_.departure)
    writer.endObject()
  }
}
