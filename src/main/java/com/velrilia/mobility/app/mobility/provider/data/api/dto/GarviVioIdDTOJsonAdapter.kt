/*
 * Reads and writes GarviVioIdDTO as a JSON object with one required numeric key, id, and ignores
 * any other key. fromJson keeps id in a local while it scans and builds the DTO after the closing
 * brace, and toJson writes only that key. For {"id":123,"x":true} the x entry is skipped and the
 * result holds 123.
 */
package com.velrilia.mobility.app.mobility.provider.data.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull

/**
 * GeneratedJsonAdapter for [GarviVioIdDTO]
 */
public class GarviVioIdDTOJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GarviVioIdDTO>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")

  /**
   * The capacity is 21 for "GeneratedJsonAdapter(", plus 21 for "GarviVioIdDTO", plus 1
   * for ")", which makes 43.
   */
  public override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("GarviVioIdDTO").append(')') }

  public override fun fromJson(reader: JsonReader): GarviVioIdDTO {
    var id_: Long? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // {"id":null} throws unexpectedNull here, while {} reaches the check after the loop and
        // throws missingProperty, so the two errors tell these cases apart.
        0 -> id_ = longAdapter.fromJson(reader) ?: throw unexpectedNull("id", "id", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return GarviVioIdDTO(
        id = id_ ?: throw missingProperty("id", "id", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value: GarviVioIdDTO?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value.id)
    writer.endObject()
  }
}
