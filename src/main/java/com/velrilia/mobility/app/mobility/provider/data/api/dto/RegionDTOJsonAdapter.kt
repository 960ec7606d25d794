/*
 * Reads and writes RegionDTO as a JSON object with the keys id, providers, center and areas,
 * handing each value to an adapter obtained from the Moshi instance at construction. fromJson
 * gathers fields in any order into nullable locals and builds the DTO only after the object ends,
 * so an absent key and an explicit null both fail, each with its own error. toJson writes all four
 * keys in a fixed order.
 */
package com.velrilia.mobility.app.mobility.provider.data.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.velrilia.app.base.utils.entity.CoordinateDTO

class RegionDTOJsonAdapter(moshi: Moshi) : JsonAdapter<RegionDTO>() {
  /**
   * selectName returns the position in this list, so the order here must match the when branches
   * in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "providers", "center",
      "areas")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

  private val providersAdapter: JsonAdapter<List<RegionDTO.ProviderDTO>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, RegionDTO.ProviderDTO::class.java),
      emptySet(), "providers")

  private val centerAdapter: JsonAdapter<CoordinateDTO> = moshi.adapter(CoordinateDTO::class.java,
      emptySet(), "center")

  private val areasAdapter: JsonAdapter<List<RegionDTO.AreaDTO>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, RegionDTO.AreaDTO::class.java),
      emptySet(), "areas")

  /**
   * Capacity 31 is the exact length: 21 characters of "GeneratedJsonAdapter(" plus 9 of
   * "RegionDTO" plus 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("RegionDTO").append(')')
  }

  override fun fromJson(reader: JsonReader): RegionDTO {
    var id: String? = null
    var providers: List<RegionDTO.ProviderDTO>? = null
    var center: CoordinateDTO? = null
    var areas: List<RegionDTO.AreaDTO>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A repeated key overwrites the earlier value, and a key not in options gives -1.
      when (reader.selectName(options)) {
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> providers = providersAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("providers", "providers", reader)
        2 -> center = centerAdapter.fromJson(reader) ?: throw Util.unexpectedNull("center", "center",
            reader)
        3 -> areas = areasAdapter.fromJson(reader) ?: throw Util.unexpectedNull("areas", "areas",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Both the name and its value are consumed so the reader is left on the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key never seen leaves its local null, which raises missingProperty here.
    return RegionDTO(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        providers = providers ?: throw Util.missingProperty("providers", "providers", reader),
        center = center ?: throw Util.missingProperty("center", "center", reader),
        areas = areas ?: throw Util.missingProperty("areas", "areas", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: RegionDTO?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value.id)
    writer.name("providers")
    providersAdapter.toJson(writer, value.providers)
    writer.name("center")
    centerAdapter.toJson(writer, value.center)
    writer.name("areas")
    areasAdapter.toJson(writer, value.areas)
    writer.endObject()
  }
}
