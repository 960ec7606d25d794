/*
 * Reads and writes RegionDTO.ProviderDTO as an object with a numeric id and a name, both required
 * and non-null, and skips any other key. The id goes through the Long adapter Moshi supplies, so
 * it must be a value that adapter can read as a long.
 */
package com.velrilia.mobility.app.mobility.provider.data.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RegionDTO_ProviderDTOJsonAdapter(moshi: Moshi) : JsonAdapter<RegionDTO.ProviderDTO>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name")

  private val idAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
      "id")

  private val nameAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  /**
   * 43 = 21 for "GeneratedJsonAdapter(" + 21 for "RegionDTO.ProviderDTO" + 1 for the closing
   * parenthesis.
   */
  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("RegionDTO.ProviderDTO").append(')')
  }

  override fun fromJson(reader: JsonReader): RegionDTO.ProviderDTO {
    var id: Long? = null
    var name: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // The Long? local lets a missing id be told apart from 0, and a present id of 0 is
        // accepted.
        0 -> id = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> name = nameAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return RegionDTO.ProviderDTO(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        name = name ?: throw Util.missingProperty("name", "name", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: RegionDTO.ProviderDTO?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    // value.id is boxed to Long for idAdapter, and both keys are always written in this order.
    idAdapter.toJson(writer, value.id)
    writer.name("name")
    nameAdapter.toJson(writer, value.name)
    writer.endObject()
  }
}
