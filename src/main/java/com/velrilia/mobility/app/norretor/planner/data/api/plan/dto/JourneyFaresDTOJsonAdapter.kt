/*
 * Reads and writes JourneyFaresDTO as a JSON object with the keys journeyFare and legFares,
 * delegating each to an adapter resolved once from the given Moshi. Both fields are optional, so
 * this adapter raises no missing-property or unexpected-null error of its own. It only skips
 * unknown keys and keeps the last value of a duplicated one.
 */
package com.velrilia.mobility.app.norretor.planner.data.api.plan.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class JourneyFaresDTOJsonAdapter(moshi: Moshi) : JsonAdapter<JourneyFaresDTO>() {
  val options: JsonReader.Options = JsonReader.Options.of("journeyFare", "legFares")

  val journeyFareAdapter: JsonAdapter<JourneyFareDTO> = moshi.adapter(JourneyFareDTO::class.java,
      emptySet(), "journeyFare")

  val legFaresAdapter: JsonAdapter<List<LegFareDTO>> = moshi.adapter(
          Types.newParameterizedType(List::class.java, LegFareDTO::class.java),
      emptySet(), "legFares")

  override fun toString(): String {
      // Capacity 37 equals the 21 + 15 + 1 characters of the result.
      val result = StringBuilder(37)
              .append("GeneratedJsonAdapter(").append("JourneyFaresDTO").append(')')
      return result.toString()
  }

  override fun fromJson(reader: JsonReader): JourneyFaresDTO {
      var journeyFare: JourneyFareDTO? = null
      var legFares: List<LegFareDTO>? = null

      reader.beginObject()
      while (reader.hasNext()) {
          when (reader.selectName(options)) {
              0 -> journeyFare =  journeyFareAdapter.fromJson(reader)
              1 -> legFares =  legFaresAdapter.fromJson(reader)
              -1 -> {
                  // Unknown name, skip it.
                  reader.skipName()
                  reader.skipValue()
              }
          }
      }
      reader.endObject()
      // An empty object {} yields JourneyFaresDTO(journeyFare = null, legFares = null).
      return JourneyFaresDTO(
              journeyFare = journeyFare,
              legFares = legFares
      )
  }

  override fun toJson(writer: JsonWriter, value_: JourneyFaresDTO?) {
      if (value_ == null) {
          throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      }
      // Both keys are written even when their values are null, leaving null handling to the nested
      // adapters.
      writer.beginObject()
      writer.name("journeyFare")
      this.journeyFareAdapter.toJson(writer, value_.journeyFare)
      writer.name("legFares")
      this.legFaresAdapter.toJson(writer, value_.legFares)
      writer.endObject()
  }
}
