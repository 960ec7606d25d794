/*
 * Maps a limit unit object holding a single required currency string to and from JSON. Other keys
 * are skipped on read, and writing emits only currency.
 */
package com.velrilia.mobility.app.wallet.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class FundingStrategyDTO_LimitsDTO_UnitDTOJsonAdapter(moshi: Moshi) :
    JsonAdapter<FundingStrategyDTO.LimitsDTO.UnitDTO>() {
  private val options: JsonReader.Options = JsonReader.Options.of("currency")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "currency")

  public override fun fromJson(reader: JsonReader): FundingStrategyDTO.LimitsDTO.UnitDTO {
    var currency: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A null currency value throws at once; a missing key throws only after endObject, in the
        // constructor call.
        0 -> currency = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("currency",
            "currency", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return FundingStrategyDTO.LimitsDTO.UnitDTO(
        currency = currency ?: throw Util.missingProperty("currency", "currency", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: FundingStrategyDTO.LimitsDTO.UnitDTO?) {
    // Writing null directly is refused, so callers with a nullable unit must wrap this adapter
    // with nullSafe(), which handles null before it reaches here.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("currency")
    stringAdapter.toJson(writer, value_.currency)
    writer.endObject()
  }

  public override fun toString(): String = buildString(58) {
      append("GeneratedJsonAdapter(").append("FundingStrategyDTO.LimitsDTO.UnitDTO").append(')') }
}
