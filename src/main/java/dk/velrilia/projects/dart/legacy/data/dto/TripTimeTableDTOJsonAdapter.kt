/*
 * Maps a TripTimeTableDTO to and from a JSON object with a "state" enum and an "entries" array.
 * fromJson reads keys in any order, skips unknown ones, and builds the DTO only after the object
 * closes. Both fields are required. The entries array is handled by a List adapter that hands each
 * element to the TripEntryDTO adapter, so an error in any entry fails the whole table.
 */
package dk.velrilia.projects.dart.legacy.data.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import dk.velrilia.projects.dart.legacy.data.dto.TripTimeDTO.TripState

class TripTimeTableDTOJsonAdapter(
  moshi: Moshi
) : JsonAdapter<TripTimeTableDTO>() {
  /**
   * Index 0 is "state" and index 1 is "entries", matching the when branches below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("state", "entries")

  private val stateAdapter: JsonAdapter<TripState> = moshi.adapter(TripState::class.java,
      emptySet(), "state")

  /**
   * The parameterized List<TripEntryDTO> type makes Moshi return a collection adapter, which
   * delegates each element to the TripEntryDTO adapter.
   */
  private val entriesAdapter: JsonAdapter<List<TripEntryDTO>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, TripEntryDTO::class.java),
          emptySet(), "entries")

  override fun toString(): String = "GeneratedJsonAdapter(TripTimeTableDTO)"

  override fun fromJson(reader: JsonReader): TripTimeTableDTO {
    var state: TripState? = null
    var entries: List<TripEntryDTO>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> state = stateAdapter.fromJson(reader) ?: throw Util.unexpectedNull("state", "state",
            reader)
        // An empty array passes as an empty list; only a JSON null or a missing key is rejected.
        1 -> entries = entriesAdapter.fromJson(reader) ?: throw Util.unexpectedNull("entries",
            "entries", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Unknown keys are skipped name and value, so extra server fields do not break parsing.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, {"state":"DELAYED"} alone fails here because entries was never set.
    return TripTimeTableDTO(
        state = state ?: throw Util.missingProperty("state", "state", reader),
        entries = entries ?: throw Util.missingProperty("entries", "entries", reader)
    )
  }

  /**
   * toJson writes both keys in a fixed order and throws on a null DTO instead of writing JSON
   * null.
   */
  override fun toJson(writer: JsonWriter, value_: TripTimeTableDTO?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("state")
    stateAdapter.toJson(writer, value_.state)
    writer.name("entries")
    entriesAdapter.toJson(writer, value_.entries)
    writer.endObject()
  }
}
