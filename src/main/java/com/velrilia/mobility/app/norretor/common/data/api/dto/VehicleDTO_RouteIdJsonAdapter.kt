/*
 * Converts VehicleDTO.RouteId to and from a JSON object with the string keys "id" and "feedId",
 * both required and non-null. One string adapter from Moshi serves both fields. fromJson gathers
 * them while it scans the keys and builds the RouteId only after endObject; toJson writes id
 * before feedId.
 */
package com.velrilia.mobility.app.norretor.common.data.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util

public class VehicleDTO_RouteIdJsonAdapter(moshi: Moshi) : JsonAdapter<VehicleDTO.RouteId>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "feedId")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "id")

  public override fun fromJson(reader: JsonReader): VehicleDTO.RouteId {
    var id: String? = null
    var feedId: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Index 0 is "id" and 1 is "feedId", in the order given to Options.of. -1 marks an
      // unrecognized key, whose name and value are both skipped so that parsing continues.
      when (reader.selectName(options)) {
        0 -> {
          id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id",
              "id", reader)
        }
        1 -> {
          feedId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("feedId", "feedId", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Each absent key raises its own missing-property JsonDataException, with id checked first. A
    // JSON null for either key was already rejected in the loop.
    return VehicleDTO.RouteId(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        feedId = feedId ?: throw Util.missingProperty("feedId", "feedId", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: VehicleDTO.RouteId?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("feedId")
    stringAdapter.toJson(writer, value_.feedId)
    writer.endObject()
  }

  public override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("VehicleDTO.RouteId").append(')') }
}
