/*
 * Reads and writes the min and max pair of a dynamic limit as a JSON object, using one Long
 * adapter for both because they share a type. Both values are required, keys may come in either
 * order, and unknown keys are skipped.
 */
package com.velrilia.mobility.app.wallet.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class FundingStrategyDTO_LimitsDTO_DynamicDTOJsonAdapter(moshi: Moshi) :
    JsonAdapter<FundingStrategyDTO.LimitsDTO.DynamicDTO>() {
  private val options: JsonReader.Options = JsonReader.Options.of("min", "max")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
      "min")

  public override fun fromJson(reader: JsonReader): FundingStrategyDTO.LimitsDTO.DynamicDTO {
    var min: Long? = null
    var max: Long? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // For {"max": 5000, "min": 100} the loop fills max first and then min, and the result is
        // DynamicDTO(min = 100, max = 5000).
        0 -> min = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("min", "min",
            reader)
        1 -> max = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("max", "max",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Reaching this point without min or max throws a missing-property error naming the JSON key.
    return FundingStrategyDTO.LimitsDTO.DynamicDTO(
        min = min ?: throw Util.missingProperty("min", "min", reader),
        max = max ?: throw Util.missingProperty("max", "max", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: FundingStrategyDTO.LimitsDTO.DynamicDTO?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("min")
    longAdapter.toJson(writer, value_.min)
    writer.name("max")
    longAdapter.toJson(writer, value_.max)
    writer.endObject()
  }

  public override fun toString(): String = buildString(61) {
      append("GeneratedJsonAdapter(").append("FundingStrategyDTO.LimitsDTO.DynamicDTO").append(')')
      }
}
