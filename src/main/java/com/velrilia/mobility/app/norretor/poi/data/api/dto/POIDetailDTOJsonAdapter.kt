/*
 * Converts POIDetailDTO to and from a JSON object with Moshi, using one sub-adapter per field type
 * that is fetched from the Moshi instance once, at construction. fromJson walks the object's keys,
 * matches each one against options by index and hands its value to the matching sub-adapter;
 * unknown keys are skipped. Only id, providerId and coordinate are required: a JSON null for one
 * of them fails while reading, and a missing key fails when the DTO is built. toJson writes all
 * ten keys in one fixed order and passes each value to the same sub-adapters.
 */
package com.velrilia.mobility.app.norretor.poi.data.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.velrilia.app.base.utils.entity.CoordinateDTO

internal class POIDetailDTOJsonAdapter(
  moshi: Moshi
) : JsonAdapter<POIDetailDTO>() {
  /**
   * Each name's position here is the index selectName returns, so the when branches in fromJson
   * depend on this order; for example "coordinate" is index 2.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "providerId", "coordinate",
      "name", "nameShort", "text", "iconUrl", "imageUrl", "items", "externalUrl")

  private val idAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "id")

  private val providerIdAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.java,
      emptySet(), "providerId")

  private val coordinateAdapter: JsonAdapter<CoordinateDTO> =
      moshi.adapter<CoordinateDTO>(CoordinateDTO::class.java, emptySet(), "coordinate")

  /**
   * One nullable String adapter is shared by name, nameShort, text, iconUrl and imageUrl, so JSON
   * null is accepted for all five.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "name")

  /**
   * The parameterized List type lets Moshi decode each element with the POIDetailItemDTO adapter
   * instead of treating the list as raw.
   */
  private val itemsAdapter: JsonAdapter<List<POIDetailItemDTO>?> =
      moshi.adapter<List<POIDetailItemDTO>?>(Types.newParameterizedType(List::class.java,
      POIDetailItemDTO::class.java), emptySet(), "items")

  private val externalUrlAdapter: JsonAdapter<ExternalUrlDTO?> =
      moshi.adapter<ExternalUrlDTO?>(ExternalUrlDTO::class.java, emptySet(), "externalUrl")

  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("POIDetailDTO").append(')') }

  public override fun fromJson(reader: JsonReader): POIDetailDTO {
    var id: String? = null
    var providerId: Long? = null
    var coordinate: CoordinateDTO? = null
    var name: String? = null
    var nameShort: String? = null
    var text: String? = null
    var iconUrl: String? = null
    var imageUrl: String? = null
    var items: List<POIDetailItemDTO>? = null
    var externalUrl: ExternalUrlDTO? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns -1 for any key not in options; a key repeated in the input is read
      // again, and the later value wins.
      when (reader.selectName(options)) {
        0 -> id = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> providerId = providerIdAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("providerId", "providerId", reader)
        2 -> coordinate = coordinateAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("coordinate", "coordinate", reader)
        3 -> name = stringAdapter.fromJson(reader)
        4 -> nameShort = stringAdapter.fromJson(reader)
        5 -> text = stringAdapter.fromJson(reader)
        6 -> iconUrl = stringAdapter.fromJson(reader)
        7 -> imageUrl = stringAdapter.fromJson(reader)
        8 -> items = itemsAdapter.fromJson(reader)
        9 -> externalUrl = externalUrlAdapter.fromJson(reader)
        -1 -> {
          // Both the name and its value must be consumed so that the reader is left at the next
          // key.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A required local that is still null here means its key never appeared; for example
    // {"id":"a","providerId":1} throws missingProperty for coordinate.
    return POIDetailDTO(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        providerId = providerId ?: throw Util.missingProperty("providerId", "providerId", reader),
        coordinate = coordinate ?: throw Util.missingProperty("coordinate", "coordinate", reader),
        name = name,
        nameShort = nameShort,
        text = text,
        iconUrl = iconUrl,
        imageUrl = imageUrl,
        items = items,
        externalUrl = externalUrl
    )
  }

  public override fun toJson(writer: JsonWriter, value_: POIDetailDTO?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    idAdapter.toJson(writer, value_.id)
    writer.name("providerId")
    providerIdAdapter.toJson(writer, value_.providerId)
    writer.name("coordinate")
    coordinateAdapter.toJson(writer, value_.coordinate)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("nameShort")
    stringAdapter.toJson(writer, value_.nameShort)
    writer.name("text")
    stringAdapter.toJson(writer, value_.text)
    writer.name("iconUrl")
    stringAdapter.toJson(writer, value_.iconUrl)
    writer.name("imageUrl")
    stringAdapter.toJson(writer, value_.imageUrl)
    writer.name("items")
    itemsAdapter.toJson(writer, value_.items)
    writer.name("externalUrl")
    externalUrlAdapter.toJson(writer, value_.externalUrl)
    writer.endObject()
  }
}
