/*
 * Reads and writes JourneyFareDTO as a JSON object with the keys catalogNodeId and price, using
 * two field adapters resolved once from the given Moshi. fromJson skips unknown keys and requires
 * price to be present and non-null, while catalogNodeId may be null or absent. toJson always
 * writes both keys.
 */
package com.velrilia.mobility.app.norretor.planner.data.api.plan.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class JourneyFareDTOJsonAdapter(moshi: Moshi) : JsonAdapter<JourneyFareDTO>() {
  val options: JsonReader.Options = JsonReader.Options.of("catalogNodeId", "price")

  /**
   * The boxed Long type is requested so that a JSON null for catalogNodeId reads as null instead
   * of failing.
   */
  val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "catalogNodeId")

  val farePriceAdapter: JsonAdapter<FarePriceDTO> = moshi.adapter(FarePriceDTO::class.java,
      emptySet(), "price")

  override fun toString(): String {
      // Capacity 36 matches the result length: 21 + 14 + 1 characters.
      val result = StringBuilder(36)
              .append("GeneratedJsonAdapter(").append("JourneyFareDTO").append(')')
      return result.toString()
  }

  override fun fromJson(reader: JsonReader): JourneyFareDTO {
      var catalogNodeId: Long? = null
      var price: FarePriceDTO? = null

      reader.beginObject()
      while (reader.hasNext()) {
          when (reader.selectName(options)) {
              0 -> catalogNodeId =  nullableLongAdapter.fromJson(reader)
              1 -> price = farePriceAdapter.fromJson(reader) ?: throw Util.unexpectedNull("price",
                  "price", reader)
              -1 -> {
                  // Unknown name, skip it.
                  reader.skipName()
                  reader.skipValue()
              }
          }
      }
      reader.endObject()
      // So {"catalogNodeId":7} fails here on price, while an object holding only a valid price
      // yields a null catalogNodeId.
      return JourneyFareDTO(
              catalogNodeId = catalogNodeId,
              price = price ?: throw Util.missingProperty("price", "price", reader)
      )
  }

  override fun toJson(writer: JsonWriter, value_: JourneyFareDTO?) {
      if (value_ == null) {
          throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      }
      writer.beginObject()
      writer.name("catalogNodeId")
      nullableLongAdapter.toJson(writer, value_.catalogNodeId)
      writer.name("price")
      farePriceAdapter.toJson(writer, value_.price)
      writer.endObject()
  }
}
