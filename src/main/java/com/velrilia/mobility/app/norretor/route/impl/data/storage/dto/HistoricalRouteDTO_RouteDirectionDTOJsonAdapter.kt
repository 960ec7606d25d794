/*
 * Reads and writes HistoricalRouteDTO.RouteDirectionDTO as a JSON object with two required string
 * keys, using one String adapter from Moshi for both. fromJson gathers id and direction in any
 * order and builds the object only after the closing brace.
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
internal class HistoricalRouteDTO_RouteDirectionDTOJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<HistoricalRouteDTO.RouteDirectionDTO>() {
  /**
   * Index 0 maps to id and 1 to direction in the when below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "direction")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  public override fun fromJson(reader: JsonReader): HistoricalRouteDTO.RouteDirectionDTO? {
    var id: String? = null
    var direction: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A null value for either key throws immediately; a missing key throws after endObject.
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> direction = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("direction",
            "direction", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Unrecognised keys are consumed along with their values so the reader stays aligned on
          // the next name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return HistoricalRouteDTO.RouteDirectionDTO(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        direction = direction ?: throw Util.missingProperty("direction", "direction", reader)
    )
  }

  /**
   * Writes id then direction; a null argument throws instead of emitting a JSON null.
   */
  public override fun toJson(writer: JsonWriter, value_: HistoricalRouteDTO.RouteDirectionDTO?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("direction")
    stringAdapter.toJson(writer, value_.direction)
    writer.endObject()
  }

  public override fun toString(): String = buildString(58) {
      append("GeneratedJsonAdapter(").append("HistoricalRouteDTO.RouteDirectionDTO").append(')') }
}
