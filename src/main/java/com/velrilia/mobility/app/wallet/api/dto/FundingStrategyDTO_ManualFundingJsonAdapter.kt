/*
 * Reads and writes the manual funding variant, whose only field is a required limits object parsed
 * by the LimitsDTO adapter obtained from the Moshi instance. Nested checks therefore run inside
 * that adapter, so a missing currency deep inside limits raises its error while this adapter is
 * reading limits.
 */
package com.velrilia.mobility.app.wallet.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class FundingStrategyDTO_ManualFundingJsonAdapter(moshi: Moshi) :
    JsonAdapter<FundingStrategyDTO.ManualFunding>() {
  private val options: JsonReader.Options = JsonReader.Options.of("limits")

  private val limitsAdapter: JsonAdapter<FundingStrategyDTO.LimitsDTO> =
      moshi.adapter(FundingStrategyDTO.LimitsDTO::class.java, emptySet(), "limits")

  public override fun fromJson(reader: JsonReader): FundingStrategyDTO.ManualFunding {
    var limits: FundingStrategyDTO.LimitsDTO? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // For {"limits": null} this throws an unexpected-null error; for {} the loop ends with
        // limits still null, and the constructor call below throws a missing-property error.
        0 -> limits = limitsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("limits",
            "limits", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return FundingStrategyDTO.ManualFunding(
        limits = limits ?: throw Util.missingProperty("limits", "limits", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: FundingStrategyDTO.ManualFunding?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("limits")
    limitsAdapter.toJson(writer, value_.limits)
    writer.endObject()
  }

  /**
   * 54 is 21 prefix characters, 32 for the type name and 1 for the parenthesis.
   */
  public override fun toString(): String = buildString(54) {
      append("GeneratedJsonAdapter(").append("FundingStrategyDTO.ManualFunding").append(')') }
}
