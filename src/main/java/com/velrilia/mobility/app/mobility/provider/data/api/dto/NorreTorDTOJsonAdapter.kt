/*
 * Reads and writes NorreTorDTO as a JSON object with the keys reportProblemUrl and systemMaps.
 * fromJson keeps each value in a local variable and builds the DTO only after endObject. The
 * systemMaps value goes through a Moshi list adapter, which decodes each element with the
 * SystemMapSpecDTO adapter.
 */
package com.velrilia.mobility.app.mobility.provider.data.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.velrilia.mobility.app.mobility.provider.data.api.dto.NorreTorDTO.SystemMapSpecDTO

class NorreTorDTOJsonAdapter(
    moshi: Moshi
) : JsonAdapter<NorreTorDTO>() {
  private val options: JsonReader.Options = JsonReader.Options.of(
      "reportProblemUrl",
      "systemMaps"
  )

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "reportProblemUrl")

  private val systemMapsAdapter = moshi.adapter<List<SystemMapSpecDTO>>(
      Types.newParameterizedType(List::class.java, SystemMapSpecDTO::class.java),
      emptySet(),
      "systemMaps"
  )

  override fun fromJson(reader: JsonReader): NorreTorDTO {
    var reportProblemUrl: String? = null
    var systemMaps: List<SystemMapSpecDTO>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null and an absent key both leave reportProblemUrl null.
        0 -> reportProblemUrl = nullableStringAdapter.fromJson(reader)
        1 -> systemMaps = systemMapsAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("systemMaps", "systemMaps", reader)
        -1 -> {
          // Unknown keys are skipped together with their whole value.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A missing systemMaps fails only here, after the object is closed; a repeated key keeps its
    // last value.
    return NorreTorDTO(reportProblemUrl, systemMaps ?: throw Util.missingProperty("systemMaps",
        "systemMaps", reader))
  }

  override fun toJson(writer: JsonWriter, value_: NorreTorDTO?): Unit = writer.run {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    beginObject()
    name("reportProblemUrl")
    nullableStringAdapter.toJson(this, value_.reportProblemUrl)
    name("systemMaps")
    systemMapsAdapter.toJson(this, value_.systemMaps)
    endObject()
  }

  /**
   * 21 + 11 + 1 = 33 characters fit in the initial capacity of 36.
   */
  override fun toString(): String = buildString(36) {
    append("GeneratedJsonAdapter(").append("NorreTorDTO").append(')')
  }
}
