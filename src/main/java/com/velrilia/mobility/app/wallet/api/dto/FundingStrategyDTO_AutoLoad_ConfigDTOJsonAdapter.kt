/*
 * Converts an auto-load configuration to and from a JSON object with the keys amount,
 * fundingSource and active, all three required. fromJson accepts the keys in any order and skips
 * unknown ones. A JSON null for a known key is reported by unexpectedNull at once, while an absent
 * key is reported by missingProperty only after endObject. toJson always writes the three keys in
 * the fixed order amount, fundingSource, active.
 */
package com.velrilia.mobility.app.wallet.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.velrilia.app.base.utils.entity.PriceDTO

public class FundingStrategyDTO_AutoLoad_ConfigDTOJsonAdapter(moshi: Moshi) :
    JsonAdapter<FundingStrategyDTO.AutoLoad.ConfigDTO>() {
  private val options: JsonReader.Options = JsonReader.Options.of("amount", "fundingSource",
      "active")

  private val priceDTOAdapter: JsonAdapter<PriceDTO> = moshi.adapter(PriceDTO::class.java,
      emptySet(), "amount")

  private val fundingSourceDTOAdapter: JsonAdapter<FundingStrategyDTO.AutoLoad.FundingSourceDTO> =
      moshi.adapter(FundingStrategyDTO.AutoLoad.FundingSourceDTO::class.java, emptySet(),
      "fundingSource")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "active")

  public override fun toString(): String = buildString(59) {
      append("GeneratedJsonAdapter(").append("FundingStrategyDTO.AutoLoad.ConfigDTO")
      append(')') }

  public override fun fromJson(reader: JsonReader): FundingStrategyDTO.AutoLoad.ConfigDTO {
    var amount: PriceDTO? = null
    var fundingSource: FundingStrategyDTO.AutoLoad.FundingSourceDTO? = null
    // active is held as a nullable Boolean so that null can mark a key not seen yet, while a JSON
    // false is still a value and passes the checks below.
    var active: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> amount = priceDTOAdapter.fromJson(reader) ?: throw Util.unexpectedNull("amount",
            "amount", reader)
        1 -> fundingSource = fundingSourceDTOAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("fundingSource", "fundingSource", reader)
        2 -> active = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("active",
            "active", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: {"active":true,"amount":{...}} ends the loop with fundingSource still null, so
    // building the result throws missingProperty naming fundingSource.
    return FundingStrategyDTO.AutoLoad.ConfigDTO(
        amount = amount ?: throw Util.missingProperty("amount", "amount", reader),
        fundingSource = fundingSource ?: throw Util.missingProperty("fundingSource",
            "fundingSource", reader),
        active = active ?: throw Util.missingProperty("active", "active", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: FundingStrategyDTO.AutoLoad.ConfigDTO?) {
    // A null value cannot be written as an object here, so callers that need to write null must
    // wrap this adapter as the message says.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("amount")
    priceDTOAdapter.toJson(writer, value_.amount)
    writer.name("fundingSource")
    fundingSourceDTOAdapter.toJson(writer, value_.fundingSource)
    writer.name("active")
    booleanAdapter.toJson(writer, value_.active)
    writer.endObject()
  }
}
