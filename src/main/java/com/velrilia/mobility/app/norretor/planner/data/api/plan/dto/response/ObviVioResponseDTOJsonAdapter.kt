/*
 * Reads and writes ObviVioResponseDTO as a JSON object with one journey key, passing the journey
 * value to the adapter Moshi supplies for JourneyDTO. fromJson walks the object's keys once, so
 * keys other than journey are skipped rather than rejected.
 */
package com.velrilia.mobility.app.norretor.planner.data.api.plan.dto.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.velrilia.mobility.app.norretor.planner.data.api.plan.dto.JourneyDTO

public class ObviVioResponseDTOJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ObviVioResponseDTO>() {
  private val options: JsonReader.Options = JsonReader.Options.of("journey")

  private val journeyAdapter: JsonAdapter<JourneyDTO?> =
      moshi.adapter(JourneyDTO::class.java, emptySet(), "journey")

  public override fun fromJson(reader: JsonReader): ObviVioResponseDTO {
    reader.beginObject()
    var journey: JourneyDTO? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A repeated journey key overwrites the earlier value. An absent key leaves journey null,
        // so {} yields ObviVioResponseDTO(journey = null).
        0 -> journey = journeyAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ObviVioResponseDTO(
        journey = journey,
    )
  }

  public override fun toJson(writer: JsonWriter, value_: ObviVioResponseDTO?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("journey")
    // The journey key is written even when the value is null; the writer's serializeNulls setting
    // decides whether a literal null appears.
    journeyAdapter.toJson(writer, value_.journey)
    writer.endObject()
  }

  /**
   * The capacity only presizes the builder, which grows if needed; the result is the 40-character
   * GeneratedJsonAdapter(ObviVioResponseDTO).
   */
  public override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("ObviVioResponseDTO").append(')')
  }
}
