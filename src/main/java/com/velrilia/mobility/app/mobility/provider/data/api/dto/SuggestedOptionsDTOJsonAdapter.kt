/*
 * Reads and writes SuggestedOptionsDTO as a JSON object with one optional key, location, whose
 * value is handed to the CoordinateDTO adapter from the given Moshi instance. Unknown keys are
 * skipped, and a missing or null location gives a DTO with location null.
 */
package com.velrilia.mobility.app.mobility.provider.data.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.velrilia.app.base.utils.entity.CoordinateDTO

/**
 * GeneratedJsonAdapter for [SuggestedOptionsDTO]
 */
public class SuggestedOptionsDTOJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SuggestedOptionsDTO>() {
  private val options: JsonReader.Options = JsonReader.Options.of("location")

  private val coordinateDTOAdapter: JsonAdapter<CoordinateDTO?> =
      moshi.adapter(CoordinateDTO::class.java, emptySet(), "location")

  /**
   * The capacity fits the text exactly: 21 characters for "GeneratedJsonAdapter(", 19 for
   * "SuggestedOptionsDTO" and 1 for ")" make 41.
   */
  public override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("SuggestedOptionsDTO").append(')') }

  public override fun fromJson(reader: JsonReader): SuggestedOptionsDTO {
    var location: CoordinateDTO? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // The nested object is parsed wholly by the coordinate adapter, so its format errors
        // surface from this call.
        0 -> location = coordinateDTOAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return SuggestedOptionsDTO(
        location = location
    )
  }

  public override fun toJson(writer: JsonWriter, value: SuggestedOptionsDTO?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("location")
    coordinateDTOAdapter.toJson(writer, value.location)
    writer.endObject()
  }
}
