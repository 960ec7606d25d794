/*
 * Converts JourneyLegDTO to and from a JSON object through Moshi. The constructor takes one
 * delegate adapter for each distinct field type from the given Moshi instance, and both directions
 * share them. fromJson matches keys against the options table and hands each value to its
 * delegate. It builds the DTO only after the object closes. toJson writes all seven keys in a
 * fixed order and rejects a null value.
 */
package dk.velrilia.projects.dart.legacy.data.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull
import com.velrilia.app.base.utils.entity.CoordinateDTO
import transit.TransitMode

class JourneyLegDTOJsonAdapter(moshi: Moshi) : JsonAdapter<JourneyLegDTO>() {
  /**
   * Key order here fixes the indices that selectName returns in fromJson, so 0 is "distance" and 6
   * is "transitOptions"; reordering this list means renumbering the when branches.
   */
  private val options: JsonReader.Options =
      JsonReader.Options.of("distance", "duration", "from", "geometry", "to", "transitMode",
      "transitOptions")

  private val distanceMetersAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.java, emptySet(),
      "distanceMeters")

  private val durationSecondsAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
      "durationSeconds")

  /**
   * Serves both "from" and "to", since both hold JourneyLegPlaceDTO.
   */
  private val fromAdapter: JsonAdapter<JourneyLegPlaceDTO> = moshi.adapter(JourneyLegPlaceDTO::class.java, emptySet(), "from")

  private val geometryAdapter: JsonAdapter<List<CoordinateDTO>> = moshi.adapter(Types.newParameterizedType(List::class.java, CoordinateDTO::class.java), emptySet(), "geometry")

  private val transitModeAdapter: JsonAdapter<TransitMode> = moshi.adapter(TransitMode::class.java, emptySet(), "transitMode")

  /**
   * Typed as nullable, unlike the other delegates, so a JSON null for "transitOptions" is kept
   * rather than rejected.
   */
  private val transitOptionsAdapter: JsonAdapter<TransitOptionsDTO?> = moshi.adapter(TransitOptionsDTO::class.java, emptySet(), "transitOptions")

  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("JourneyLegDTO").append(')')
  }

  /**
   * Required fields start null, and a present null throws inside the loop, so a field still null
   * afterwards means its key never appeared; a repeated key keeps its last value.
   */
  override fun fromJson(reader: JsonReader): JourneyLegDTO {
      var distanceMeters: Float? = null
      var durationSeconds: Long? = null
      var from: JourneyLegPlaceDTO? = null
      var geometry: List<CoordinateDTO>? = null
      var to: JourneyLegPlaceDTO? = null
      var transitMode: TransitMode? = null
      var transitOptions: TransitOptionsDTO? = null
      reader.beginObject()
      while (reader.hasNext()) {
          when (reader.selectName(this.options)) {
              // A present but null "distance" fails here with unexpectedNull, separately from the
              // missingProperty failure for an absent key.
              0 -> distanceMeters =
                  distanceMetersAdapter
                      .fromJson(reader) ?: throw unexpectedNull("distanceMeters", "distance", reader)
              1 -> durationSeconds =
                  durationSecondsAdapter
                      .fromJson(reader) ?: throw unexpectedNull("durationSeconds", "duration",
                      reader)
              2 -> from =
                  fromAdapter
                      .fromJson(reader) ?: throw unexpectedNull("from", "from", reader)
              3 -> geometry =
                  geometryAdapter
                      .fromJson(reader) ?: throw unexpectedNull("geometry", "geometry", reader)
              4 -> to =
                  fromAdapter
                      .fromJson(reader) ?: throw unexpectedNull("to", "to", reader)
              5 -> transitMode =
                  transitModeAdapter
                      .fromJson(reader) ?: throw unexpectedNull("transitMode", "transitMode",
                      reader)
              // No null check, so an explicit null and an absent key both leave transitOptions
              // null.
              6 -> transitOptions = transitOptionsAdapter.fromJson(reader)
              -1 -> {
                  // Unknown name, skip it.
                  reader.skipName()
                  // skipValue consumes the whole value, nested objects and arrays included, so the
                  // reader stays on the next key.
                  reader.skipValue()
              }
          }
      }
      reader.endObject()
      // Example: an object holding only "distance" and "duration" reaches here with from still
      // null and throws missingProperty for "from" before the later fields are checked.
      return JourneyLegDTO(
          distanceMeters = distanceMeters ?: throw missingProperty("distanceMeters", "distance",
              reader),
          durationSeconds = durationSeconds ?: throw missingProperty("durationSeconds", "duration",
              reader),
          from = from ?: throw missingProperty("from", "from", reader),
          geometry = geometry ?: throw missingProperty("geometry", "geometry", reader),
          to = to ?: throw missingProperty("to", "to", reader),
          transitMode = transitMode ?: throw missingProperty("transitMode", "transitMode", reader),
          transitOptions = transitOptions,
      )
  }

  /**
   * Keys go out in options order; transitOptions is passed to its delegate even when null.
   */
  override fun toJson(writer: JsonWriter, value_: JourneyLegDTO?) {
    if (value_ == null) {
        throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("distance")
    distanceMetersAdapter.toJson(writer, value_.distanceMeters)
    writer.name("duration")
    durationSecondsAdapter.toJson(writer, value_.durationSeconds)
    writer.name("from")
    fromAdapter.toJson(writer, value_.from)
    writer.name("geometry")
    geometryAdapter.toJson(writer, value_.geometry)
    writer.name("to")
    fromAdapter.toJson(writer, value_.to)
    writer.name("transitMode")
    transitModeAdapter.toJson(writer, value_.transitMode)
    writer.name("transitOptions")
    transitOptionsAdapter.toJson(writer, value_.transitOptions)
    writer.endObject()
  }
}
