/*
 * Reads and writes RegionsResponseDTO, a JSON object whose only recognized key is regions, an
 * array handed to the list adapter Moshi supplies for RegionDTO elements. fromJson skips every
 * other key and fails if regions is null or absent. toJson rejects a null value and writes the
 * single key.
 */
package com.velrilia.mobility.app.mobility.provider.data.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class RegionsResponseDTOJsonAdapter(moshi: Moshi) : JsonAdapter<RegionsResponseDTO>() {
  private val options: JsonReader.Options = JsonReader.Options.of("regions")

  private val regionsAdapter: JsonAdapter<List<RegionDTO>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, RegionDTO::class.java), emptySet(),
      "regions")

  /**
   * 40 = 21 for "GeneratedJsonAdapter(" + 18 for "RegionsResponseDTO" + 1 for the closing
   * parenthesis.
   */
  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("RegionsResponseDTO").append(')')
  }

  override fun fromJson(reader: JsonReader): RegionsResponseDTO {
    var regions: List<RegionDTO>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> regions = regionsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("regions",
            "regions", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An empty regions array is valid and yields an empty list, and only a missing key throws
    // here.
    return RegionsResponseDTO(
        regions = regions ?: throw Util.missingProperty("regions", "regions", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: RegionsResponseDTO?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("regions")
    regionsAdapter.toJson(writer, value.regions)
    writer.endObject()
  }
}
