/*
 * Converts an auto-load funding strategy to and from a JSON object with the keys config, limits
 * and threshold. Nested values go to adapters taken from the Moshi instance at construction, so
 * that instance must supply adapters for ConfigDTO, LimitsDTO and PriceDTO. Reading gathers the
 * fields in any key order into locals and builds the object only after the closing brace, so the
 * required-field checks run once the whole object is consumed.
 */
package com.velrilia.mobility.app.wallet.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.velrilia.app.base.utils.entity.PriceDTO

public class FundingStrategyDTO_AutoLoadJsonAdapter(moshi: Moshi) :
    JsonAdapter<FundingStrategyDTO.AutoLoad>() {
  /**
   * The position of each name is the case number selectName returns in fromJson, so reordering
   * these names means renumbering the when branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("config", "limits", "threshold")

  private val configDTOAdapter: JsonAdapter<FundingStrategyDTO.AutoLoad.ConfigDTO?> =
      moshi.adapter(FundingStrategyDTO.AutoLoad.ConfigDTO::class.java, emptySet(), "config")

  private val limitsDTOAdapter: JsonAdapter<FundingStrategyDTO.LimitsDTO> =
      moshi.adapter(FundingStrategyDTO.LimitsDTO::class.java, emptySet(), "limits")

  private val priceDTOAdapter: JsonAdapter<PriceDTO> =
      moshi.adapter(PriceDTO::class.java, emptySet(), "threshold")

  public override fun toString(): String = buildString(49) {
      append("GeneratedJsonAdapter(").append("FundingStrategyDTO.AutoLoad")
      append(')') }

  public override fun fromJson(reader: JsonReader): FundingStrategyDTO.AutoLoad {
    var config: FundingStrategyDTO.AutoLoad.ConfigDTO? = null
    var limits: FundingStrategyDTO.LimitsDTO? = null
    var threshold: PriceDTO? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // There is no null check because config is nullable: a JSON null and an absent key both
        // leave config null.
        0 -> config = configDTOAdapter.fromJson(reader)
        1 -> limits = limitsDTOAdapter.fromJson(reader) ?: throw Util.unexpectedNull("limits",
            "limits", reader)
        2 -> threshold = priceDTOAdapter.fromJson(reader) ?: throw Util.unexpectedNull("threshold",
            "threshold", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: {"limits":{...},"threshold":{...},"extra":1} yields an AutoLoad with config null
    // and the extra key skipped, while leaving out threshold throws missingProperty here.
    return FundingStrategyDTO.AutoLoad(
        config = config,
        limits = limits ?: throw Util.missingProperty("limits", "limits", reader),
        threshold = threshold ?: throw Util.missingProperty("threshold", "threshold", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: FundingStrategyDTO.AutoLoad?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("config")
    configDTOAdapter.toJson(writer, value_.config)
    writer.name("limits")
    limitsDTOAdapter.toJson(writer, value_.limits)
    writer.name("threshold")
    priceDTOAdapter.toJson(writer, value_.threshold)
    writer.endObject()
  }
}
