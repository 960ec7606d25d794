/*
 * Converts MapAnnotationDTO to and from a JSON object with radius, clickable, zIndex and template
 * keys. Three values go through Moshi's primitive double, boolean and int adapters, and the
 * template through the adapter Moshi supplies for POIAnnotationTemplateDTO. fromJson keeps each
 * value in a nullable holder while scanning keys, then builds the DTO only if all four were seen.
 * toJson writes the four keys in a fixed order.
 */
package com.velrilia.mobility.app.norretor.poi.data.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class MapAnnotationDTOJsonAdapter(
  moshi: Moshi
) : JsonAdapter<MapAnnotationDTO>() {
  private val options: JsonReader.Options =
      JsonReader.Options.of("radius", "clickable", "zIndex", "template")

  /**
   * Requested with javaPrimitiveType, so these adapters read the values as unboxed primitives; a
   * JSON null for radius, clickable or zIndex is rejected rather than stored.
   */
  private val doubleAdapter: JsonAdapter<Double> =
      moshi.adapter(Double::class.javaPrimitiveType, emptySet(), "radius")

  private val booleanAdapter: JsonAdapter<Boolean> =
      moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "clickable")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "zIndex")

  private val templateAdapter: JsonAdapter<POIAnnotationTemplateDTO> =
      moshi.adapter(POIAnnotationTemplateDTO::class.java, emptySet(), "template")

  @Suppress("UnnecessaryOptionalCast")
  public override fun fromJson(reader: JsonReader): MapAnnotationDTO {
    // Nullable holders mark "not seen yet"; a key that never appears stays null and fails the
    // missingProperty check.
    var radius: Double? = null
    var clickable: Boolean? = null
    var zIndex: Int? = null
    var template: POIAnnotationTemplateDTO? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> radius = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("radius", "radius",
            reader)
        1 -> clickable = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("clickable",
            "clickable", reader)
        // The int reader rejects a number that is not exactly an int, so a zIndex of 2.5 fails
        // while reading.
        2 -> zIndex = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("zIndex", "zIndex", reader)
        3 -> template = templateAdapter.fromJson(reader) ?: throw Util.unexpectedNull("template", "template",
            reader)
        -1 -> {
          // Unknown keys are skipped whole, including nested objects, so extra server fields do
          // not break parsing.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // With {"radius":1.0,"clickable":true,"zIndex":0}, the loop finishes and template fails here
    // as missing; checks run in field order, so the first missing field is the one reported.
    return MapAnnotationDTO(
        radius = radius ?: throw Util.missingProperty("radius", "radius", reader),
        clickable = clickable ?: throw Util.missingProperty("clickable", "clickable", reader),
        zIndex = zIndex ?: throw Util.missingProperty("zIndex", "zIndex", reader),
        template = template ?: throw Util.missingProperty("template", "template", reader),
    )
  }

  public override fun toJson(writer: JsonWriter, value_: MapAnnotationDTO?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("radius")
    // The first three fields are non-null primitives, so their values always serialize as numbers
    // or booleans.
    doubleAdapter.toJson(writer, value_.radius)
    writer.name("clickable")
    booleanAdapter.toJson(writer, value_.clickable)
    writer.name("zIndex")
    intAdapter.toJson(writer, value_.zIndex)
    writer.name("template")
    templateAdapter.toJson(writer, value_.template)
    writer.endObject()
  }

  /**
   * Presizes the builder for GeneratedJsonAdapter(MapAnnotationDTO), which is 38 characters.
   */
  public override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("MapAnnotationDTO").append(')')
  }
}
