/*
 * Maps HistoricalRouteDTO.TransitModeDTO to and from a two-key JSON object, type and name, both
 * required strings read through one shared String adapter. Parsing accepts the keys in any order,
 * skips any others, and constructs the value only once the object is closed.
 */
package com.velrilia.mobility.app.norretor.route.impl.data.storage.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * GENERATED FILE. DO NOT MODIFY.
 */
internal class HistoricalRouteDTO_TransitModeDTOJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<HistoricalRouteDTO.TransitModeDTO>() {
  /**
   * selectName returns 0 for type and 1 for name, matching the branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("type", "name")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "type")

  public override fun fromJson(reader: JsonReader): HistoricalRouteDTO.TransitModeDTO? {
    var type: String? = null
    var name: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // For example, {"type": null} fails here with unexpectedNull, whereas {} fails later with
        // missingProperty.
        0 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
            reader)
        1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If a key appears twice, the last value read is the one used.
    return HistoricalRouteDTO.TransitModeDTO(
        type = type ?: throw Util.missingProperty("type", "type", reader),
        name = name ?: throw Util.missingProperty("name", "name", reader)
    )
  }

  /**
   * Emits both keys in type, name order.
   */
  public override fun toJson(writer: JsonWriter, value_: HistoricalRouteDTO.TransitModeDTO?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    stringAdapter.toJson(writer, value_.type)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.endObject()
  }

  public override fun toString(): String = buildString(55) {
      append("GeneratedJsonAdapter(").append("HistoricalRouteDTO.TransitModeDTO").append(')') }
}
