/*
 * Converts a TripTimeDTO to and from a JSON object with keys "state", "scheduled" and "real".
 * fromJson walks the object once, routes each known key to its own delegate adapter and skips the
 * rest. It checks required fields twice: a JSON null fails as it is read, and an absent key fails
 * when the object is built. Dates use whatever Date adapter the given Moshi instance supplies.
 */
package dk.velrilia.projects.dart.legacy.data.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import dk.velrilia.projects.dart.legacy.data.dto.TripTimeDTO.TripState
import java.util.Date

class TripTimeDTOJsonAdapter(
  moshi: Moshi
) : JsonAdapter<TripTimeDTO>() {
  /**
   * selectName returns 0, 1 or 2 in this order, and -1 for any other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("state", "scheduled", "real")

  private val stateAdapter: JsonAdapter<TripState> = moshi.adapter(TripState::class.java,
      emptySet(), "state")

  /**
   * Moshi supplies both Date adapters, so its setup decides the date format.
   */
  private val scheduledAdapter: JsonAdapter<Date> = moshi.adapter(Date::class.java, emptySet(),
      "scheduled")

  private val realAdapter: JsonAdapter<Date?> = moshi.adapter(Date::class.java, emptySet(), "real")

  override fun toString(): String = "GeneratedJsonAdapter(TripTimeDTO)"

  override fun fromJson(reader: JsonReader): TripTimeDTO {
    var state: TripState? = null
    var scheduled: Date? = null
    var real: Date? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> state = stateAdapter.fromJson(reader) ?: throw Util.unexpectedNull("state", "state",
            reader)
        // {"state":"EARLY","scheduled":null} fails here as unexpected null, while leaving
        // "scheduled" out fails later as a missing property.
        1 -> scheduled = scheduledAdapter.fromJson(reader) ?: throw Util.unexpectedNull("scheduled",
            "scheduled", reader)
        // real takes no null check, so null and absence both leave it null.
        2 -> real = realAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // state and scheduled must both be set by now, or construction throws before any DTO exists.
    return TripTimeDTO(
        state = state ?: throw Util.missingProperty("state", "state", reader),
        scheduled = scheduled ?: throw Util.missingProperty("scheduled", "scheduled", reader),
        real = real
    )
  }

  /**
   * A null DTO throws here; callers that may pass null must use nullSafe().
   */
  override fun toJson(writer: JsonWriter, value_: TripTimeDTO?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("state")
    stateAdapter.toJson(writer, value_.state)
    writer.name("scheduled")
    scheduledAdapter.toJson(writer, value_.scheduled)
    // The "real" key is always written, even when the value is null.
    writer.name("real")
    realAdapter.toJson(writer, value_.real)
    writer.endObject()
  }
}
