/*
 * Converts POIDTO to and from a JSON object by handing each field to a Moshi adapter obtained once
 * in the constructor. fromJson walks the object's keys in any order, stores each recognised value
 * in a local and skips unrecognised keys. Only after endObject does it build the DTO, so missing
 * required fields are reported after the whole object is read. toJson writes all six names in a
 * fixed order and passes nullable fields to their adapters as they are.
 */
package com.velrilia.mobility.app.norretor.poi.data.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.velrilia.app.base.utils.entity.CoordinateDTO

class POIDTOJsonAdapter(moshi: Moshi) : JsonAdapter<POIDTO>() {
  /**
   * Each name's position here must match its branch in the when in fromJson; reordering this list
   * without changing those branches would swap fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "providerId",
      "coordinate", "orientation", "overlay", "template")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "providerId")

  private val coordinateDTOAdapter: JsonAdapter<CoordinateDTO> =
      moshi.adapter(CoordinateDTO::class.java, emptySet(), "coordinate")

  /**
   * The boxed Integer type is used so that a JSON null orientation is read as a Kotlin null rather
   * than failing.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "orientation")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "overlay")

  private val nullableTEMPLATEDTOAdapter: JsonAdapter<POIAnnotationTemplateDTO?> =
      moshi.adapter(POIAnnotationTemplateDTO::class.java, emptySet(), "template")

  override fun fromJson(reader: JsonReader): POIDTO {
    var id: String? = null
    var providerId: Long? = null
    var coordinate: CoordinateDTO? = null
    var orientation: Int? = null
    var overlay: String? = null
    var template: POIAnnotationTemplateDTO? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // For required fields, a present but null value throws here (for example {"id":null}),
        // while an absent key throws missingProperty at construction below.
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> providerId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("providerId",
            "providerId", reader)
        2 -> coordinate = coordinateDTOAdapter.fromJson(reader) ?: throw Util.unexpectedNull("coordinate",
            "coordinate", reader)
        // Optional fields stay null both when the key is absent and when its value is JSON null.
        3 -> orientation = nullableIntAdapter.fromJson(reader)
        4 -> overlay = nullableStringAdapter.fromJson(reader)
        5 -> template = nullableTEMPLATEDTOAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: {"id":"a","providerId":7,"coordinate":{...}} yields a POIDTO whose orientation,
    // overlay and template are all null.
    return POIDTO(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        providerId = providerId ?: throw Util.missingProperty("providerId", "providerId", reader),
        coordinate = coordinate ?: throw Util.missingProperty("coordinate", "coordinate", reader),
        orientation = orientation,
        overlay = overlay,
        template = template
    )
  }

  override fun toJson(writer: JsonWriter, value_: POIDTO?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("providerId")
    longAdapter.toJson(writer, value_.providerId)
    writer.name("coordinate")
    coordinateDTOAdapter.toJson(writer, value_.coordinate)
    writer.name("orientation")
    nullableIntAdapter.toJson(writer, value_.orientation)
    writer.name("overlay")
    nullableStringAdapter.toJson(writer, value_.overlay)
    writer.name("template")
    nullableTEMPLATEDTOAdapter.toJson(writer, value_.template)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(POIDTO)"
}
