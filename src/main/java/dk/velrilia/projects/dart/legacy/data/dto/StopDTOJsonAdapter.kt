/*
 * Converts StopDTO to and from a JSON object with Moshi. fromJson walks the object key by key,
 * matching each key against the options table and storing its value in a local variable. Only
 * after endObject does it build the StopDTO, so required fields are checked once the whole object
 * has been read. toJson writes the same seven keys in a fixed order through the same delegate
 * adapters.
 */
package dk.velrilia.projects.dart.legacy.data.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util
import com.velrilia.app.base.utils.entity.CoordinateDTO
import app.transport.mode.TransportMode

internal class StopDTOJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<StopDTO>() {
  /**
   * Key order here fixes the indices selectName returns in fromJson; reordering these strings
   * means renumbering the when branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "number", "name",
      "coordinate", "transitModes", "type", "parkingPlaces")

  /**
   * Reused for name as well, since both are Strings.
   */
  private val idAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val numberAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "number")

  private val coordinateAdapter: JsonAdapter<CoordinateDTO?> =
      moshi.adapter(CoordinateDTO::class.java, emptySet(), "coordinate")

  private val transitModesAdapter: JsonAdapter<List<TransportMode>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, TransportMode::class.java), emptySet(),
      "transitModes")

  private val typeAdapter: JsonAdapter<StopDTO.StopType?> =
      moshi.adapter(StopDTO.StopType::class.java, emptySet(), "type")

  /**
   * Uses the boxed Integer type so a JSON null comes back as null rather than failing as a
   * primitive would.
   */
  private val parkingPlacesAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "parkingPlaces")

  override fun toString(): String = buildString(22 + "StopDTO".length) {
      append("GeneratedJsonAdapter(").append("StopDTO").append(')')
    }

  override fun fromJson(reader: JsonReader): StopDTO {
    var id: String? = null
    var number: String? = null
    var name: String? = null
    var coordinate: CoordinateDTO? = null
    var transitModes: List<TransportMode>? = null
    var type: StopDTO.StopType? = null
    var parkingPlaces: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName gives the key's index in options, or -1 for a key not listed there; a repeated
      // key overwrites the earlier value, so the last one wins.
      when (reader.selectName(options)) {
        // An explicit null for a required key throws at once; the optional number and
        // parkingPlaces accept null.
        0 -> id = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)

        1 -> number = numberAdapter.fromJson(reader)

        2 -> name = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
            reader)

        3 -> coordinate = coordinateAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("coordinate", "coordinate", reader)

        4 -> transitModes = transitModesAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("transitModes", "transitModes", reader)

        5 -> type = typeAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("type", "type", reader)

        6 -> parkingPlaces = parkingPlacesAdapter.fromJson(reader)

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Required keys that never appeared are caught here, after the object is closed; for example
    // {"id":"1","name":"A"} fails on coordinate with a missing-property error.
    return StopDTO(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        number = number,
        name = name ?: throw Util.missingProperty("name", "name", reader),
        coordinate = coordinate ?: throw Util.missingProperty("coordinate", "coordinate",
            reader),
        transitModes = transitModes ?: throw Util.missingProperty("transitModes",
            "transitModes", reader),
        type = type ?: throw Util.missingProperty("type", "type", reader),
        parkingPlaces = parkingPlaces,
      )
  }

  override fun toJson(writer: JsonWriter, value_: StopDTO?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    idAdapter.toJson(writer, value_.id)
    // A null number or parkingPlaces still goes through writer.name; whether the key appears
    // depends on the writer's serializeNulls setting.
    writer.name("number")
    numberAdapter.toJson(writer, value_.number)
    writer.name("name")
    idAdapter.toJson(writer, value_.name)
    writer.name("coordinate")
    coordinateAdapter.toJson(writer, value_.coordinate)
    writer.name("transitModes")
    transitModesAdapter.toJson(writer, value_.transitModes)
    writer.name("type")
    typeAdapter.toJson(writer, value_.type)
    writer.name("parkingPlaces")
    parkingPlacesAdapter.toJson(writer, value_.parkingPlaces)
    writer.endObject()
  }
}
