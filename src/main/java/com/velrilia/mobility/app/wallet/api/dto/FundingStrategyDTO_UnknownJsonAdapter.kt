/*
 * Turns any JSON object into an empty FundingStrategyDTO.Unknown and writes that value back as {}.
 * It accepts every key and keeps none, so nothing from the input survives.
 */
package com.velrilia.mobility.app.wallet.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class FundingStrategyDTO_UnknownJsonAdapter(moshi: Moshi) :
    JsonAdapter<FundingStrategyDTO.Unknown>() {
  /**
   * With no names listed, selectName returns -1 for every key, so the loop below only skips:
   * {"kind": "x", "n": 1} yields Unknown().
   */
  private val options: JsonReader.Options = JsonReader.Options.of()

  public override fun fromJson(reader: JsonReader): FundingStrategyDTO.Unknown {
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return FundingStrategyDTO.Unknown()
  }

  public override fun toJson(writer: JsonWriter, value_: FundingStrategyDTO.Unknown?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.endObject()
  }

  public override fun toString(): String = buildString(48) {
      append("GeneratedJsonAdapter(").append("FundingStrategyDTO.Unknown").append(')') }
}
