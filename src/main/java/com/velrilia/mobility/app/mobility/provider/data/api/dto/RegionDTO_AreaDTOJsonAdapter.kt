/*
 * Reads and writes RegionDTO.AreaDTO with a required outerShell string and an optional cutouts
 * string, skipping unknown keys. Unlike outerShell, cutouts accepts a JSON null and may be absent.
 */
package com.velrilia.mobility.app.mobility.provider.data.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RegionDTO_AreaDTOJsonAdapter(moshi: Moshi) : JsonAdapter<RegionDTO.AreaDTO>() {
  private val options: JsonReader.Options = JsonReader.Options.of("outerShell", "cutouts")

  private val outerShellAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "outerShell")

  private val cutoutsAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "cutouts")

  /**
   * 39 = 21 for "GeneratedJsonAdapter(" + 17 for "RegionDTO.AreaDTO" + 1 for the closing
   * parenthesis.
   */
  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("RegionDTO.AreaDTO").append(')')
  }

  override fun fromJson(reader: JsonReader): RegionDTO.AreaDTO {
    var outerShell: String? = null
    var cutouts: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for outerShell throws unexpectedNull at once instead of waiting for the
        // missing-property check.
        0 -> outerShell = outerShellAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("outerShell", "outerShell", reader)
        // No null check here: an explicit null and an absent key both leave cutouts null, so the
        // DTO cannot tell them apart.
        1 -> cutouts = cutoutsAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return RegionDTO.AreaDTO(
        outerShell = outerShell ?: throw Util.missingProperty("outerShell", "outerShell", reader),
        cutouts = cutouts
    )
  }

  override fun toJson(writer: JsonWriter, value: RegionDTO.AreaDTO?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("outerShell")
    outerShellAdapter.toJson(writer, value.outerShell)
    writer.name("cutouts")
    // cutouts is passed on even when null, and the adapter and writer decide how that is written.
    cutoutsAdapter.toJson(writer, value.cutouts)
    writer.endObject()
  }
}
