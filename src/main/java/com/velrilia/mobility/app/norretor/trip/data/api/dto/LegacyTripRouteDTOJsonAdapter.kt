/*
 * Reads and writes LegacyTripRouteDTO as a JSON object through Moshi. Three delegate adapters from
 * the given Moshi instance serve all six fields: the String adapter handles id and transitMode,
 * the nullable String adapter handles name and nameShort, and the HexColor-qualified Int adapter
 * handles both colors. fromJson reads keys in any order and checks the required fields once the
 * object ends. toJson writes all six keys in a fixed order.
 */
package com.velrilia.mobility.app.norretor.trip.data.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.velrilia.app.base.utils.HexColor

class LegacyTripRouteDTOJsonAdapter(
  moshi: Moshi
) : JsonAdapter<LegacyTripRouteDTO>() {
  /**
   * Positions 0 to 5 here are the branch numbers in fromJson, so reordering the names means
   * renumbering the branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "nameShort",
      "color", "textColor", "transitMode")

  private val idAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "id")

  private val nameAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "name")

  /**
   * Because of the HexColor qualifier, Moshi picks whichever Int adapter the instance has
   * registered for that annotation, so that registration decides the JSON form of color and
   * textColor.
   */
  private val colorAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java,
      setOf(HexColor()), "color")

  /**
   * id, color, textColor and transitMode are required: a JSON null throws unexpectedNull at once,
   * while a missing key throws missingProperty after endObject. name and nameShort stay null when
   * absent, and a repeated key keeps its last value.
   */
  public override fun fromJson(reader: JsonReader): LegacyTripRouteDTO {
    var id: String? = null
    var name: String? = null
    var nameShort: String? = null
    var color: Int? = null
    var textColor: Int? = null
    var transitMode: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> id = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> name = nameAdapter.fromJson(reader)
        2 -> nameShort = nameAdapter.fromJson(reader)
        3 -> color = colorAdapter.fromJson(reader) ?: throw Util.unexpectedNull("color", "color",
            reader)
        4 -> textColor = colorAdapter.fromJson(reader) ?: throw Util.unexpectedNull("textColor",
            "textColor", reader)
        5 -> transitMode = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("transitMode",
            "transitMode", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return LegacyTripRouteDTO(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        name = name,
        nameShort = nameShort,
        color = color ?: throw Util.missingProperty("color", "color", reader),
        textColor = textColor ?: throw Util.missingProperty("textColor", "textColor", reader),
        transitMode = transitMode ?: throw Util.missingProperty("transitMode", "transitMode",
            reader)
    )
  }

  /**
   * Throws on a null route; wrap the adapter with nullSafe to write one.
   */
  public override fun toJson(writer: JsonWriter, value: LegacyTripRouteDTO?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    idAdapter.toJson(writer, value.id)
    writer.name("name")
    nameAdapter.toJson(writer, value.name)
    writer.name("nameShort")
    nameAdapter.toJson(writer, value.nameShort)
    writer.name("color")
    colorAdapter.toJson(writer, value.color)
    writer.name("textColor")
    colorAdapter.toJson(writer, value.textColor)
    writer.name("transitMode")
    idAdapter.toJson(writer, value.transitMode)
    writer.endObject()
  }

  /**
   * The capacity 40 is the exact length of "GeneratedJsonAdapter(LegacyTripRouteDTO)": 21 + 18 + 1
   * characters.
   */
  public override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("LegacyTripRouteDTO").append(')') }
}
